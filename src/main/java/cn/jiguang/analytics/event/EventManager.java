package cn.jiguang.analytics.event;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

import cn.jiguang.analytics.data.EventRecord;
import cn.jiguang.analytics.model.EventInfo;
import cn.jiguang.analytics.model.PriorityEvent;
import cn.jiguang.analytics.util.storage.KeyValueStore;
import cn.jiguang.core.CoreHelper;

public final class EventManager extends EventBase {


	private static EventManager instance;

	private EventManager(){}


	public static EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	Context appContext;

	/**
	 * Draining read: stored records are removed even when none convert, so each call hands them
	 * out once. Returns null when there is nothing to send. It holds this manager's lock, as
	 * RecordEventTask does around its read and write, so no record is lost or sent twice.
	 */
	@Override
	public synchronized Object toJson() {
		KeyValueStore.init(appContext);
		ArrayList<EventRecord> list = KeyValueStore.readList(appContext, "keyevent");
		JSONArray array = toJsonArray(list);
		KeyValueStore.init(appContext);
		KeyValueStore.remove(appContext, "keyevent");
		return array;
	}

	public void init(Context context) {
		this.appContext = context.getApplicationContext();
		UploadManager.getInstance().register(this);
	}

	/**
	 * The uid and priority type are set here on the caller's thread. Storing or sending runs on
	 * the "ANALYTICS" thread, using the time taken here.
	 */
	public void recordEvent(Context context, EventInfo evt) {
		if (context == null) {
			return;
		}
		this.appContext = context.getApplicationContext();
		EventRecord record = new EventRecord();
		if (evt instanceof PriorityEvent) {
			record.setType(1);
		}
		evt.setUid(CoreHelper.getUid());
		record.setEvent(evt);
		long timestamp = System.currentTimeMillis();
		CoreHelper.runOnThread("ANALYTICS", new RecordEventTask(this, record, timestamp));
	}


}
