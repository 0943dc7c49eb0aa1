/*
 * Runnable with a repeat interval in seconds and a code filter.
 */
package cn.jiguang.analytics.event;

public abstract class TimedTask implements Runnable {


	/**
	 * 返回运行间隔时间(单位:秒)
	 */
	abstract int getInterval();

	/**
	 * 返回该task能处理的code
	 */
	abstract boolean handlesCode(int code);

}
