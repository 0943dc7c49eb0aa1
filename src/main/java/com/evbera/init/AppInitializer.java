package com.evbera.init;

/**
 * One-time work of the first launch. LaunchActivity runs initialize() on a worker thread and
 * writes the "isNotFirst" flag afterwards, so a launch that dies midway runs it again.
 */
public class AppInitializer {
    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // First-launch steps go here, one after another (e.g. starting the analytics engine).
        initialized = true;
    }
}
