package cn.jiguang.analytics.event;

import android.app.Application;

import cn.jiguang.core.CoreHelper;

/**
 * Registers the engine's LifecycleListener with the core, which calls it as the app's activities
 * resume, pause, start and stop.
 */
public final class LifecycleMonitor {

	final LifecycleListener listener = new LifecycleListener(this);

	public void start(Application application) {
		CoreHelper.registerLifecycleCallback(application, listener);
	}
}
