package cn.jiguang.analytics.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A count event: only an event id (e.g. "launchAdClick").
 */
public class CountEvent extends EventInfo {

	private final String eventId;

	public CountEvent(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return super.toJson().put("event_id", eventId).put("event_type", "count");
	}
}
