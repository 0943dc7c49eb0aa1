/*
 * Runs uploads on the upload thread. Message 1 is an immediate request, and message 2 is the
 * delayed upload, which also sets the owner's enabled flag. Both gather JSON from every registered
 * source into one array and report it, unless the throttle says to skip.
 */
package cn.jiguang.analytics.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;

import cn.jiguang.analytics.util.common.UploadThrottle;
import cn.jiguang.analytics.util.log.Logger;
import cn.jiguang.core.CoreHelper;
import cn.jiguang.core.ServiceType;

final class UploadHandler extends Handler {

	final UploadManager owner;

	public UploadHandler(UploadManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// appContext is only set by UploadManager.init, so before that call the request is
				// logged and dropped.
				if (owner.appContext == null) {
					Logger.w("UploadManager", "UploadManager context is null,please call init method");
				} else {
					long timestamp = System.currentTimeMillis();
					if (UploadThrottle.shouldSkipUpload(owner.appContext,timestamp)) {
						// Nothing has been collected yet at this point, so a throttled upload
						// leaves every source's data where it is.
						break;
					}
					JSONArray arrayToAppend = new JSONArray();
					for(EventBase item : owner.registeredItems.values()){
						UploadManager.appendItems(item, arrayToAppend);
					}
					if (arrayToAppend.length() != 0) {
						CoreHelper.reportData(owner.appContext, arrayToAppend, ServiceType.JANALYTICS.name());
					} else {
						// Even when there is nothing to send, the time is recorded, so the
						// throttle window starts again.
						UploadThrottle.saveLastUploadTime(owner.appContext, timestamp);
					}
				}
				break;
			case 2:
				// This runs before the context check, so the flag is set even when the upload is
				// then dropped.
				owner.enabled.set(true);
				if (owner.appContext == null) {
					Logger.w("UploadManager", "UploadManager context is null,please call init method");
				} else {
					long timestamp = System.currentTimeMillis();
					if (UploadThrottle.shouldSkipUpload(owner.appContext,timestamp)) {
						break;
					}
					JSONArray arrayToAppend = new JSONArray();
					for(EventBase item : owner.registeredItems.values()){
						UploadManager.appendItems(item, arrayToAppend);
					}
					if (arrayToAppend.length() != 0) {
						CoreHelper.reportData(owner.appContext, arrayToAppend, ServiceType.JANALYTICS.name());
					} else {
						UploadThrottle.saveLastUploadTime(owner.appContext, timestamp);
					}
				}
				break;
			default:
				break;
		}
	}
}
