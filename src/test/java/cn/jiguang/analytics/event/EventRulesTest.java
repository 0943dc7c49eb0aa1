package cn.jiguang.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.analytics.data.EventRecord;
import cn.jiguang.analytics.model.CountEvent;
import cn.jiguang.analytics.util.common.UploadThrottle;
import cn.jiguang.analytics.util.storage.KeyValueStore;

/** Store versus send now, the draining read, the throttle. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    private Application app;
    private ReportReceiver server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UploadManager.getInstance().appContext = app;
        server = new ReportReceiver();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void sendsAtOnceTogetherWithStoredOnes() throws Exception {
        store("older");
        EventManager.getInstance().recordEvent(app, new CountEvent("now"));
        JSONObject report = server.next(5000);
        assertNotNull("no report arrived", report);
        JSONArray data = report.getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("older", data.getJSONObject(0).getString("event_id"));
        assertEquals("now", data.getJSONObject(1).getString("event_id"));
        assertNull(KeyValueStore.readList(app, "keyevent"));
    }

    @Test
    public void storesWhileThrottled() throws Exception {
        long now = System.currentTimeMillis();
        UploadThrottle.saveLastUploadTime(app, now);
        assertTrue(UploadThrottle.shouldSkipUpload(app, now + 9000));
        assertFalse(UploadThrottle.shouldSkipUpload(app, now + 10000));
        EventManager.getInstance().recordEvent(app, new CountEvent("a"));
        EventManager.getInstance().recordEvent(app, new CountEvent("b"));
        while (waitForStored(app).size() < 2) Thread.sleep(20);
        assertNull(server.next(300));
    }

    @Test
    public void storesWhileAReportPeriodIsSet() throws Exception {
        Period period = new Period();
        TaskManager.schedule(period, 4369);
        try {
            EventManager.getInstance().recordEvent(app, new CountEvent("a"));
            assertEquals(1, waitForStored(app).size());
            assertNull(server.next(300));
        } finally {
            period.interval = 0;
        }
    }

    @Test
    public void emptyUploadStartsTheThrottleWindow() throws Exception {
        UploadManager.getInstance().requestUpload();
        long end = System.currentTimeMillis() + 5000;
        while (!UploadThrottle.shouldSkipUpload(app, System.currentTimeMillis()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(UploadThrottle.shouldSkipUpload(app, System.currentTimeMillis()));
        assertNull(server.next(300));
    }

    @Test
    public void toJsonIsADrainingRead() throws Exception {
        store("a", "b");
        JSONArray first = (JSONArray) EventManager.getInstance().toJson();
        assertEquals(2, first.length());
        assertNull(EventManager.getInstance().toJson());
        assertNull(KeyValueStore.readList(app, "keyevent"));
    }

    private void store(String... ids) {
        ArrayList<EventRecord> list = new ArrayList<>();
        for (String id : ids) {
            EventRecord r = new EventRecord();
            r.setEvent(new CountEvent(id));
            list.add(r);
        }
        KeyValueStore.init(app);
        KeyValueStore.writeList(app, "keyevent", list);
    }

    /** Waits (up to 5 s) for "keyevent" to hold something, and returns it. */
    static ArrayList<EventRecord> waitForStored(Context ctx) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            KeyValueStore.init(ctx);
            ArrayList<EventRecord> list = KeyValueStore.readList(ctx, "keyevent");
            if (list != null) return list;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing stored under keyevent");
    }

    /** The report-period task (code 4369); a positive interval means "store, report on the period". */
    static final class Period extends TimedTask {
        volatile int interval = 60;

        @Override
        int getInterval() {
            return interval;
        }

        @Override
        boolean handlesCode(int code) {
            return code == 4369;
        }

        @Override
        public void run() {
            UploadManager.getInstance().requestUpload();
        }
    }
}
