/*
 * Seeds and reads the "keyevent" list directly through KeyValueStore and drives EventManager or
 * UploadManager, while the server rule collects reports. One test checks that a recorded event is
 * sent along with stored ones, stored first. Another checks that an upload with nothing stored
 * sends no report yet still starts the throttle window. A third checks that toJson empties the
 * store.
 */
package cn.jiguang.analytics.event;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.analytics.data.EventRecord;
import cn.jiguang.analytics.model.CountEvent;
import cn.jiguang.analytics.util.common.UploadThrottle;
import cn.jiguang.analytics.util.storage.KeyValueStore;

/** Send now (with the stored ones), the draining read, the throttle window an empty upload starts. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    private Application app;

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singleton may still hold an earlier test's Application; this points it at the
        // current one before each test.
        UploadManager.getInstance().appContext = app;
    }

    @Test
    public void sendsAtOnceTogetherWithStoredOnes() {
        store("older");
        EventManager.getInstance().recordEvent(app, new CountEvent("now"));
        waitFor(() -> !server.reports().isEmpty());
        JsonArray data = server.reports().get(0).getAsJsonObject().getAsJsonArray("data");
        // Two entries: the stored "older" first, then the new "now".
        assertEquals(2, data.size());
        assertEquals("older", data.get(0).getAsJsonObject().get("event_id").getAsString());
        assertEquals("now", data.get(1).getAsJsonObject().get("event_id").getAsString());
        // Sending also clears the store.
        assertNull(stored(app));
    }

    @Test
    public void emptyUploadStartsTheThrottleWindow() {
        UploadManager.getInstance().requestUpload();
        // Polled because the throttle is recorded asynchronously; holding now means the window has
        // begun.
        waitFor(() -> UploadThrottle.shouldSkipUpload(app, System.currentTimeMillis()));
        // Ten seconds on the upload is no longer skipped, so the window ends within 10 s.
        assertFalse(UploadThrottle.shouldSkipUpload(app, System.currentTimeMillis() + 10000));
        // With nothing stored, no report is posted.
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void toJsonIsADrainingRead() {
        store("a", "b");
        // The first call returns both stored records as a JSONArray.
        assertEquals(2, ((JSONArray) EventManager.getInstance().toJson()).length());
        // The second call finds nothing, because the first one drained the store.
        assertNull(EventManager.getInstance().toJson());
        assertNull(stored(app));
    }

    private void store(String... ids) {
        ArrayList<EventRecord> list = new ArrayList<>();
        for (String id : ids) {
            EventRecord record = new EventRecord();
            record.setEvent(new CountEvent(id));
            list.add(record);
        }
        // The store is initialised with this test's context before writing, as stored() does
        // before reading.
        KeyValueStore.init(app);
        // Written under the same "keyevent" key that stored() reads and that the app is expected
        // to drain.
        KeyValueStore.writeList(app, "keyevent", list);
    }

    /** What is stored under "keyevent" (null when nothing). */
    static ArrayList<EventRecord> stored(Context ctx) {
        // Initialised again so that reads work even when nothing was written earlier in the test.
        KeyValueStore.init(ctx);
        return KeyValueStore.readList(ctx, "keyevent");
    }
}
