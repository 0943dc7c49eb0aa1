/*
 * Holds the app's JPush message permission name as one constant.
 */
package com.evbera.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evbera.activity"
                + ".permission.JPUSH_MESSAGE";
    }
}
