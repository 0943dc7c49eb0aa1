/*
 * Runs on the analytics thread and adds one event record to the stored list. It then either keeps
 * the list for a later upload or sends it at once. The list is kept when the timed task for code
 * 4369 has a positive interval or the throttle says to skip. Otherwise the whole list is
 * converted, storage is cleared and the array is reported.
 */
package cn.jiguang.analytics.event;

import java.util.ArrayList;

import org.json.JSONArray;

import cn.jiguang.analytics.data.EventRecord;
import cn.jiguang.analytics.util.common.UploadThrottle;
import cn.jiguang.analytics.util.log.Logger;
import cn.jiguang.analytics.util.storage.KeyValueStore;
import cn.jiguang.core.CoreHelper;
import cn.jiguang.core.ServiceType;

final class RecordEventTask implements Runnable {

	final EventManager manager;
	final EventRecord record;
	final long timestamp;

	RecordEventTask(EventManager manager, EventRecord record, long timestamp) {
		this.manager = manager;
		this.record = record;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		// With no application context the store can't be reached, so the record is dropped.
		if (record == null || manager.appContext == null) {
			return;
		}
		// Under the manager's lock, as its toJson drains the same stored list on the upload thread.
		synchronized (manager) {
			KeyValueStore.init(manager.appContext);
			ArrayList<EventRecord> eventRecords = KeyValueStore.readList(manager.appContext, "keyevent");
			// If there is no stored list yet, the first record starts a one-element list.
			if (eventRecords == null) {
				eventRecords = new ArrayList<EventRecord>();
			}
			eventRecords.add(record);
			TimedTask task = TaskManager.getTask(4369);
			if ((task != null && task.getInterval() > 0) || UploadThrottle.shouldSkipUpload(manager.appContext, timestamp)) {
				KeyValueStore.init(manager.appContext);
				KeyValueStore.writeList(manager.appContext, "keyevent", eventRecords);
				if (record.getEvent() != null) {
					Logger.d("EventManager", "Event record success \n" + record.getEvent().toString());
				}
			} else {
				JSONArray array = EventManager.toJsonArray(eventRecords);
				KeyValueStore.init(manager.appContext);
				// Cleared before reporting, so EventManager.toJson won't drain these same records
				// again.
				KeyValueStore.remove(manager.appContext, "keyevent");
				CoreHelper.reportData(manager.appContext, array, ServiceType.JANALYTICS.name());
			}
		}
	}

}
