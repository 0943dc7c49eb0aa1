package com.evbera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evbera.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start (README): runs the app from its launcher, LaunchActivity, under
 * Robolectric against the stand-in server, starts each screen the app asks for, and writes a PNG
 * of each to target/screens/. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = AppTestSupport.startServer();
        try {
            Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            AppTestSupport.settle();
            int n = 1;
            snap(screen, n++);
            // Each screen that finishes by starting another (the splash after its countdown) hands over.
            while (true) {
                final Activity from = screen;
                if (!AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 6000)) {
                    break;
                }
                Intent intent = shadowOf(from).getNextStartedActivity();
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                AppTestSupport.settle();
                snap(screen, n++);
            }
        } finally {
            server.stop();
        }
    }

    /** Writes a picture of the screen as a user sees it. */
    static void snap(Activity activity, int n) throws Exception {
        AppTestSupport.waitFor(() -> false, 1000); // a second for pictures still loading
        View decor = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
