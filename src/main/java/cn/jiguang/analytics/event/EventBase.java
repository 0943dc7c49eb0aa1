/*
 * Base for any source that contributes JSON to an upload. Its helper turns a list of event records
 * into a JSONArray and skips null records and empty objects.
 */
package cn.jiguang.analytics.event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.analytics.data.EventData;
import cn.jiguang.analytics.util.common.JsonUtils;

public abstract class EventBase {

	protected static JSONArray toJsonArray(List<? extends  EventData> events) {
		if (events == null)
			return null;
		JSONArray array = new JSONArray();
		for (EventData evt : events) {
			if (null != evt) {
				JSONObject json = evt.toJson();
				if (!JsonUtils.isEmpty(json)) {
					array.put(json);
				}
			}
		}
		// Returns null instead of an empty array, so callers get one value that means there is
		// nothing to send.
		return JsonUtils.isEmpty(array) ? null : array;
	}

	/**
	 * @return String or JSONObject or JSONArray(或者数组转JSONArray)
	 */
	public abstract Object toJson();

}
