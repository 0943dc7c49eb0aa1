/*
 * Reads the context's display metrics and returns the chosen values in a new map keyed by name.
 */
package com.evbera.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/** Screen metrics. */
public class DeviceInfo {
    /** "screenWidth" in px, as Integer. */
    public static Map<String, Object> getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Map<String, Object> info = new HashMap<String, Object>();
        // Autoboxed to Integer; a display 1080 px wide gives screenWidth=1080.
        info.put("screenWidth", dm.widthPixels);
        return info;
    }
}
