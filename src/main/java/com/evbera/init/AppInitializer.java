package com.evbera.init;

/**
 * One-time work of the first launch. LaunchActivity runs initialize() on a worker thread and
 * writes the "isNotFirst" flag afterwards, so a launch that dies midway runs it again.
 */
public class AppInitializer {

    public static void initialize() {
        // No one-time step is left for the first launch: the analytics engine and the image
        // loader are started on every launch (com.evbera.App, the image loader on first use).
    }
}
