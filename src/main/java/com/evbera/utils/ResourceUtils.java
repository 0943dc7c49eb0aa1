package com.evbera.utils;

import android.content.Context;

/** Resource lookup by name. */
public class ResourceUtils {
    /** The drawable's id, or 0 when there is none of that name. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
