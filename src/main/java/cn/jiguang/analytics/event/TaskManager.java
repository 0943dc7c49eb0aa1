package cn.jiguang.analytics.event;

import android.os.HandlerThread;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of periodic tasks, looked up by the code a task handles. A task scheduled under a code
 * is run by TaskHandler on the "task" thread every getInterval() seconds. While the task under
 * 4369 has a positive interval, recorded events are stored instead of sent at once.
 */
final class TaskManager {

	private static final CopyOnWriteArrayList<TimedTask> tasks = new CopyOnWriteArrayList<TimedTask>();
	private static TaskHandler handler;

	static synchronized void schedule(TimedTask task, int code) {
		if (!tasks.contains(task)) {
			tasks.add(task);
		}
		if (handler == null) {
			HandlerThread thread = new HandlerThread("task");
			thread.start();
			handler = new TaskHandler(thread.getLooper());
		}
		handler.removeMessages(code);
		handler.sendEmptyMessageDelayed(code, task.getInterval() * 1000L);
	}

	static TimedTask getTask(int code) {
		for (TimedTask task : tasks) {
			if (task.handlesCode(code)) {
				return task;
			}
		}
		return null;
	}
}
