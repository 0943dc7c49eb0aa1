// Stand-in for the core SDK's (JCore) service/channel names, as the analytics engine uses them.
package cn.jiguang.core;

public enum ServiceType {
    JANALYTICS
}
