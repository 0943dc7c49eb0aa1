/*
 * One shared instance runs each call on a new thread of its own. post() counts the request as
 * pending, then exchange() does the blocking POST and reads the whole body. The text is parsed as
 * a JSON object, and the outcome is queued on the main looper as onReply or onFailure. Any
 * exception on the way ends in onFailure, including a non-200 status, a timeout, or a body that is
 * not a JSON object. request() wraps post() for callers that want nested Maps and Lists instead of
 * a JSONObject.
 */
package com.evbera.http;

import android.os.Handler;
import android.os.Looper;

import com.evbera.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends transactions to the server: POST url?transCode=code with a JSON body, on a background
 * thread; the result is handed back on the main thread.
 */
public class HttpServiceManager {
    /**
     * Built when the class loads. The Handler below binds to the main looper explicitly, so it
     * works no matter which thread first touches the class.
     */
    private static final HttpServiceManager instance = new HttpServiceManager();
    /**
     * Static and atomic because it is incremented on the caller's thread and decremented on each
     * worker thread.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Result of post(), called on the main thread. */
    public interface ReplyListener {
        void onReply(JSONObject reply);

        void onFailure();
    }

    public static HttpServiceManager getInstance() {
        return instance;
    }

    /**
     * Requests sent whose result has not yet been posted to the main looper. Tests wait for 0
     * and then idle the main looper.
     */
    public static int pendingRequests() {
        return pending.get();
    }

    /** Sends params as the JSON body to ServerConfig.transEntryUrl; nothing is signed here. */
    public void request(String transCode, Map<String, Object> params, final ServiceHelperDelegate delegate,
                        final HttpHelperTag tag) {
        // 20000 ms is used for both the connect timeout and the read timeout in exchange.
        post(transCode, ServerConfig.transEntryUrl, new JSONObject(params).toString(), 20000, new ReplyListener() {
            @Override
            public void onReply(JSONObject reply) {
                delegate.onSucess(tag, toObject(reply));
            }

            @Override
            public void onFailure() {
                delegate.onError();
            }
        });
    }

    public void post(final String transCode, final String url, final String body, final int timeoutMs,
                     final ReplyListener listener) {
        // Counted before the thread starts, so pendingRequests cannot read 0 while a request is
        // about to run.
        pending.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    // An empty body or a top-level JSON array makes the constructor throw. The
                    // exception is caught, and reply stays null, which becomes onFailure.
                    reply = new JSONObject(exchange(transCode, url, body, timeoutMs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onReply(result);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
                // Decremented only after the result is queued, so once pending reaches 0 every
                // result is already in the main looper's queue.
                pending.decrementAndGet();
            }
        }, "http-" + transCode).start();
    }

    private static String exchange(String transCode, String url, String body, int timeoutMs) throws Exception {
        // transCode is URL-encoded into the query string; the parameters travel only in the body.
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?transCode="
                + URLEncoder.encode(transCode, "UTF-8")).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is thrown here, including other 2xx codes, and reaches the
            // listener as onFailure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, so the whole reply is held in
            // memory before it is decoded as UTF-8.
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs on both success and exception, releasing the connection either way.
            conn.disconnect();
        }
    }

    /** The reply as strings; a non-string value (array, object, number) as its JSON text. */
    public static HashMap<String, String> toStringMap(JSONObject reply) {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = reply.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = reply.opt(key);
            // JSON null becomes a Java null, not the text "null". For example
            // {"a":1,"b":null,"c":[2]} gives a→"1", b→null, c→"[2]".
            map.put(key, value == JSONObject.NULL ? null : value.toString());
        }
        return map;
    }

    /** JSONObject to Map, JSONArray to List, recursively. */
    private static Object toObject(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toObject(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toObject(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged; JSON null becomes a Java null.
        return value == JSONObject.NULL ? null : value;
    }
}
