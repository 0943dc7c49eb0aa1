/*
 * Wraps one private SharedPreferences file: reads go straight to the store, and writes use
 * apply(), so a put returns at once, and later reads in this process already see the new value.
 */
package com.evbera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file per name. */
public class PreferenceHelper {
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app; helpers made with the same fileName share one
        // store, as the tests do with "login_user_id".
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** null when absent. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
