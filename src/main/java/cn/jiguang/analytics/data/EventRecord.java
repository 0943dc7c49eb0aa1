/*
 * Pairs one EventInfo with a record type; toJson reports the event's JSON with "record_type"
 * added.
 */
package cn.jiguang.analytics.data;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.analytics.model.EventInfo;

/**
 * One recorded event as stored under "keyevent". Type 1 marks a priority event.
 */
public class EventRecord extends EventData {

	private int type;
	private EventInfo event;

	public void setType(int type) {
		this.type = type;
	}

	public void setEvent(EventInfo event) {
		this.event = event;
	}

	public EventInfo getEvent() {
		return event;
	}

	@Override
	public JSONObject toJson() {
		// With no event there is nothing to report, so null is returned and the record is skipped.
		if (event == null) {
			return null;
		}
		try {
			return event.toJson().put("record_type", type);
		} catch (JSONException e) {
			return null;
		}
	}
}
