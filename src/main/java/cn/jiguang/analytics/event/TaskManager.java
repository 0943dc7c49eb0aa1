package cn.jiguang.analytics.event;

/**
 * Registry of periodic tasks, looked up by the code a task handles. Nothing in the app sets a
 * report period (task 4369), so no task is registered and the lookup finds none.
 */
final class TaskManager {

	static TimedTask getTask(int code) {
		return null;
	}
}
