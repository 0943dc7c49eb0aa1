package com.evbera.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that logout and exit can finish them all, plus the app-wide logout
 * flags.
 */
public class ActivityCollector {
    private static final ActivityCollector instance = new ActivityCollector();

    /** Set by the settings screen's logout. */
    public static boolean isExiting;
    /** Set by the mine tab's logout. */
    public static boolean loggedOut;
    /** True after a logout until the bill tab has reset its pages (see refreshState). */
    public static boolean needRefresh;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void add(Activity activity) {
        addActivity(activity);
    }

    /** Finishes every registered activity. */
    public synchronized void exitApp() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void finishAll() {
        instance.exitApp();
    }

    /** A logout since the last call turns into needRefresh. */
    public static void refreshState() {
        if (loggedOut || isExiting) {
            needRefresh = true;
            loggedOut = false;
            isExiting = false;
        }
    }

    public void log(String msg) {
        Log.d("evbera", msg);
    }
}
