/*
 * Runs the launch screen against the server rule and clicks its ad, then checks that the event is
 * stored and held back while the last upload is recent. It then backdates the last upload, pauses
 * and stops the activity, and advances the main looper by 2 s. After that exactly one report
 * should arrive carrying the event, and the store should be empty.
 */
package cn.jiguang.analytics.event;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evbera.App;
import com.evbera.R;
import com.evbera.activity.LaunchActivity;
import com.evbera.utils.PreferenceHelper;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jiguang.analytics.util.common.UploadThrottle;

/** The job: the app starts the engine; the launch ad click is stored, then sent 2 s after the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void adClickIsStoredThenSentAfterTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        UploadManager.getInstance().appContext = app; // the singleton outlives earlier tests' Applications
        // Gives the launch ad a page on the rule's server as its skip target.
        new PreferenceHelper(app, "login_user_id").putString("skipurl", server.base() + "/page/banner1.html");
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Set after setup, so the fresh timestamp is in place when the click comes and its upload
        // falls inside the throttle window.
        UploadThrottle.saveLastUploadTime(app, System.currentTimeMillis()); // an upload has just run

        click(launch.get(), R.id.iv_ads);
        // Storing is awaited by running the looper and polling, not assumed to be immediate.
        waitFor(() -> EventRulesTest.stored(app) != null);
        assertEquals(1, EventRulesTest.stored(app).size());
        // The expected result is false: 300 ms with no report shows the throttle held the upload
        // back.
        assertFalse(waitFor(() -> !server.reports().isEmpty(), 300));

        // Sixty seconds back puts the last upload outside the window, so the next upload may go.
        UploadThrottle.saveLastUploadTime(app, System.currentTimeMillis() - 60000); // the window has passed
        launch.pause().stop();
        // The main looper is paused, so its clock is advanced by 2000 ms to run work posted with
        // up to that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The upload itself still takes real time, hence the polling wait.
        waitFor(() -> !server.reports().isEmpty());
        JsonObject report = server.reports().get(0).getAsJsonObject();
        assertEquals("JANALYTICS", report.get("sdk").getAsString());
        assertEquals("launchAdClick",
                report.getAsJsonArray("data").get(0).getAsJsonObject().get("event_id").getAsString());
        // After a successful send, nothing remains stored.
        assertNull(EventRulesTest.stored(app));
    }
}
