package cn.jiguang.analytics.util.common;

import android.content.Context;

/**
 * Rate limit between uploads: an upload is skipped within MIN_INTERVAL ms after the saved last
 * upload time (kept in the "jg_analytics" preferences).
 */
public final class UploadThrottle {

	static final long MIN_INTERVAL = 10 * 1000;

	public static boolean shouldSkipUpload(Context context, long now) {
		long last = context.getSharedPreferences("jg_analytics", Context.MODE_PRIVATE).getLong("last_upload_time", 0);
		return now >= last && now - last < MIN_INTERVAL;
	}

	public static void saveLastUploadTime(Context context, long time) {
		context.getSharedPreferences("jg_analytics", Context.MODE_PRIVATE).edit().putLong("last_upload_time", time).commit();
	}
}
