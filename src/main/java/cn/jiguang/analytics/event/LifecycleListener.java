/*
 * Links lifecycle callbacks to the delayed upload. Pausing schedules the upload, and resuming or
 * any non-empty event other than onStop cancels a pending one.
 */
package cn.jiguang.analytics.event;

import android.content.Context;

import cn.jiguang.analytics.util.common.StringUtils;
import cn.jiguang.core.LifecycleCallback;

final class LifecycleListener implements LifecycleCallback {

	final LifecycleMonitor owner;

	LifecycleListener(LifecycleMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onResume(Context context) {
		UploadManager.getInstance().cancelDelayedUpload();
	}

	@Override
	public void onPause(Context context) {
		UploadManager.getInstance().scheduleDelayedUpload();
	}

	@Override
	public void onEvent(Context context, String type) {
		// An empty type or onStop leaves any pending delayed upload in place.
		if (StringUtils.isEmpty(type) || type.equals("onStop"))
			return;
		UploadManager.getInstance().cancelDelayedUpload();
	}
}
