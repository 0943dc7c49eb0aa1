/*
 * Repeats timed tasks. Each message code picks a task, which runs and then requeues itself. An
 * interval of zero or less stops the repeat.
 */
package cn.jiguang.analytics.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler {

	TaskHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		TimedTask task = TaskManager.getTask(msg.what);
		if (task != null && task.getInterval() > 0) {
			task.run();
			// The interval is in seconds, so for example 30 becomes a 30000 ms delay.
			sendEmptyMessageDelayed(msg.what, task.getInterval() * 1000);
		}
	}
}
