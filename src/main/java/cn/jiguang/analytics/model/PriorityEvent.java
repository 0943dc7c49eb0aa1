package cn.jiguang.analytics.model;

/**
 * Marks an event that EventManager records with type 1.
 */
public interface PriorityEvent {
}
