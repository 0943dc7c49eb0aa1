package com.evbera.utils;

import android.app.Activity;

import com.evbera.R;

/** Status bar styling. */
public class StatusBarUtil {
    /** Colours the status bar like the title bars. */
    public static void applyStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.topbar));
    }
}
