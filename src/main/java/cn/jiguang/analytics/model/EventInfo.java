package cn.jiguang.analytics.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base event model; the engine stamps it with the core's uid when it is recorded.
 */
public abstract class EventInfo implements Serializable {

	private long uid;

	public void setUid(long uid) {
		this.uid = uid;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("uid", uid);
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}
}
