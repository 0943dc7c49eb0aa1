package cn.jiguang.analytics.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A stored record; its JSON is what gets reported. Null or empty JSON is skipped.
 */
public abstract class EventData implements Serializable {

	public abstract JSONObject toJson();

}
