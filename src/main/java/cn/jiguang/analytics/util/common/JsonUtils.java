package cn.jiguang.analytics.util.common;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

	/** True for null, an empty JSONObject or an empty JSONArray. */
	public static boolean isEmpty(Object json) {
		if (json == null) {
			return true;
		}
		if (json instanceof JSONObject) {
			return ((JSONObject) json).length() == 0;
		}
		return json instanceof JSONArray && ((JSONArray) json).length() == 0;
	}
}
