/*
 * Singleton that owns a dedicated upload thread and the EventBase sources to drain when an upload
 * runs. Each class name registers once, and init keeps the first application context.
 * requestUpload queues an immediate upload. scheduleDelayedUpload and cancelDelayedUpload keep at
 * most one two-second delayed upload pending.
 */
package cn.jiguang.analytics.event;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.analytics.util.common.JsonUtils;

public final class UploadManager extends EventBase {


	private static UploadManager instance;

	private UploadManager() {
		// The thread is started here so that its looper exists before the handler is built on it.
		HandlerThread uploadHandlerThread = new HandlerThread("upload");
		uploadHandlerThread.start();
		this.handler = new UploadHandler(this, uploadHandlerThread.getLooper());
	}


	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	Context appContext;
	AtomicBoolean enabled = new AtomicBoolean(true);
	HashMap<String,EventBase> registeredItems = new HashMap<String, EventBase>();
	private UploadHandler handler;
	private AtomicBoolean initialized = new AtomicBoolean(false);


	/**
	 * Flattens one source's output. A JSONArray adds each non-empty element, and any other
	 * non-empty value is added as one entry. Any exception, such as an element that isn't a
	 * JSONObject, is swallowed and skips the rest of that source.
	 */
	static void appendItems(EventBase item, JSONArray arrayToAppend) {
		if (item != null) {
			try {
				Object json = item.toJson();
				if (!JsonUtils.isEmpty(json)) {
					if (json instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) json;
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							if (!JsonUtils.isEmpty(jsonObj)) {
								arrayToAppend.put(jsonObj);
							}
						}
					} else {
						arrayToAppend.put(json);
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public Object toJson() {
		return null;
	}

	public void init(Context context) {
		if (context == null || initialized.get()) {
			return;
		}
		this.appContext = context.getApplicationContext();
		initialized.set(true);
	}

	public void register(EventBase item) {
		if (item == null) {
			return;
		}
		// Keyed by class name, so a later instance of an already registered class is ignored and
		// the first one stays.
		if (registeredItems.get(item.getClass().getName()) == null) {
			registeredItems.put(item.getClass().getName(),item);
		}
	}

	public void requestUpload() {
		handler.obtainMessage(1).sendToTarget();
	}

	public void cancelDelayedUpload() {
		if (handler.hasMessages(2)) {
			handler.removeMessages(2);
		}
	}

	public void scheduleDelayedUpload() {
		// Queued only when none is pending, so repeated pauses don't push the upload later.
		if (!handler.hasMessages(2)) {
			handler.sendEmptyMessageDelayed(2, 2000);
		}
	}


}
