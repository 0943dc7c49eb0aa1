package cn.jiguang.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jiguang.analytics.model.CountEvent;
import cn.jiguang.analytics.util.common.UploadThrottle;
import cn.jiguang.analytics.util.storage.KeyValueStore;
import com.evbera.App;

/** The job: the app starts the engine; an ad click is stored, then sent 2 s after the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void adClickIsStoredThenSentAfterTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        UploadManager.getInstance().appContext = app; // the singleton outlives earlier tests' Applications
        try (ReportReceiver server = new ReportReceiver()) {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            UploadThrottle.saveLastUploadTime(app, System.currentTimeMillis()); // an upload has just run

            EventManager.getInstance().recordEvent(app, new CountEvent("launchAdClick"));
            assertEquals(1, EventRulesTest.waitForStored(app).size());
            assertNull(server.next(300));

            UploadThrottle.saveLastUploadTime(app, System.currentTimeMillis() - 60000); // the window has passed
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

            JSONObject report = server.next(5000);
            assertNotNull("no report arrived", report);
            assertEquals("JANALYTICS", report.getString("sdk"));
            assertEquals("launchAdClick", report.getJSONArray("data").getJSONObject(0).getString("event_id"));
            KeyValueStore.init(app);
            assertNull(KeyValueStore.readList(app, "keyevent"));
        }
    }
}
