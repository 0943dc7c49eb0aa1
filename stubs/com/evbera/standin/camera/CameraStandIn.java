package com.evbera.standin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the device camera that CaptureActivity scans with (a real scanner reads preview
 * frames from the camera hardware). What the camera "sees" is the picture in the file that the
 * setting {@link #pictureFile} names; no setting or no such file means no picture.
 */
public final class CameraStandIn {

    /**
     * Setting: path of the picture (PNG/JPEG) the camera sees. Defaults to the system property
     * evbera.camera.picture; tests may assign it.
     */
    public static String pictureFile = System.getProperty("evbera.camera.picture");

    private CameraStandIn() {
    }

    /** One frame: the picture decoded from {@link #pictureFile}, or null when there is none. */
    public static Bitmap takePicture() {
        String path = pictureFile;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try { // read as bytes: decodeFile's FileDescriptor handling fails under Robolectric on Java 17
            byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
