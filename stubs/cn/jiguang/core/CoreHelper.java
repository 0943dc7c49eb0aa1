// Stand-in for the core SDK (JCore) under the analytics engine: ids (uid, rid, product id, version),
// named worker threads, app lifecycle dispatch, and sending: reports and request packets are handed
// to the stand-in server by HTTP POST (JSON body) to reportUrl. Kept free of com.evbera.
package cn.jiguang.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class CoreHelper {

    /** Where reports are POSTed; a setting (tests point it at their own receiver). */
    public static String reportUrl = System.getProperty("evbera.server", "http://127.0.0.1:8686") + "/report";

    private static final long uid = new SecureRandom().nextLong() & Long.MAX_VALUE;
    private static final AtomicLong rid = new AtomicLong();
    private static final ConcurrentHashMap<String, ExecutorService> threads = new ConcurrentHashMap<>();

    public static long getUid() {
        return uid;
    }

    public static long getProductId() {
        return 1L;
    }

    public static int getVersion() {
        return 1;
    }

    public static long getNextRid() {
        return rid.incrementAndGet();
    }

    /** Runs the task on the single worker thread of that name (created on first use). */
    public static void runOnThread(String name, Runnable task) {
        threads.computeIfAbsent(name, n -> Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, n);
            t.setDaemon(true);
            return t;
        })).execute(task);
    }

    /** Sends data (a JSONArray; null is ignored) as {"sdk","uid","data"} on the "report" thread. */
    public static void reportData(Context context, Object data, String sdkType) {
        if (data == null) {
            return;
        }
        try {
            post(new JSONObject().put("sdk", sdkType).put("uid", uid).put("data", data), 20000);
        } catch (Exception e) {
            Log.w("CoreHelper", "report failed: " + e);
        }
    }

    /** Sends a binary request packet as {"sdk","uid","packet":base64} on the "report" thread. */
    public static void sendRequest(Context context, String sdkType, int timeoutMs, byte[] packet) {
        try {
            post(new JSONObject().put("sdk", sdkType).put("uid", uid)
                    .put("packet", Base64.encodeToString(packet, Base64.NO_WRAP)), timeoutMs);
        } catch (Exception e) {
            Log.w("CoreHelper", "request failed: " + e);
        }
    }

    private static void post(JSONObject body, int timeoutMs) {
        final String url = reportUrl;
        runOnThread("report", () -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code != 200) {
                    Log.w("CoreHelper", "report to " + url + " answered " + code);
                }
            } catch (Exception e) {
                Log.w("CoreHelper", "report to " + url + " failed: " + e);
            }
        });
    }

    /** Calls the callback as the application's activities resume, pause, start and stop. */
    public static void registerLifecycleCallback(Application app, final LifecycleCallback cb) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) { cb.onEvent(a, "onStart"); }
            public void onActivityResumed(Activity a) { cb.onResume(a); }
            public void onActivityPaused(Activity a) { cb.onPause(a); }
            public void onActivityStopped(Activity a) { cb.onEvent(a, "onStop"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }
}
