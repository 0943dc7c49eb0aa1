package com.evbera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evbera.activity.MainActivity;
import com.evbera.config.ServerConfig;
import com.evbera.http.HttpServiceManager;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jiguang.core.CoreHelper;
import standin.StandInServer;

/** Shared by the job tests: the stand-in server in-process, waiting for the app's requests, a logged-in user. */
public final class AppTestSupport {

    public static final String CUSTOMER = "10001", CUSTOMER_MP = "13800000001";
    public static final String OPERATOR = "20001", OPERATOR_MP = "13900000002";

    private AppTestSupport() {
    }

    /** Starts a fresh stand-in server on a free port and points every ServerConfig URL at it. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        String old = ServerConfig.serverBase;
        for (Field f : ServerConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                String v = (String) f.get(null);
                if (v != null && v.startsWith(old)) {
                    f.set(null, server.base() + v.substring(old.length()));
                }
            }
        }
        CoreHelper.reportUrl = server.base() + "/report";
        return server;
    }

    /** Runs the main looper, letting real time pass for background requests, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 10000)) {
            throw new AssertionError("timed out");
        }
    }

    /** As waitFor, for at most the given time; says whether the condition came to hold. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request sent so far has been answered and handed to the screen. */
    public static void settle() {
        waitFor(() -> HttpServiceManager.pendingRequests() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a logged-in user the way LoginActivity does. */
    public static void loginAs(String userId, String cmpsId, String roleType, String userMp) {
        PreferenceHelper ph = new PreferenceHelper(RuntimeEnvironment.getApplication(), "login_user_id");
        ph.putString("userId", userId);
        ph.putString("cmpsId", cmpsId);
        ph.putString("token", "t");
        ph.putString("loginRoleType", roleType);
        ph.putString("userMp", userMp);
        UserSession s = UserSession.getInstance();
        s.setUserId(userId);
        s.setCmpsId(cmpsId);
        s.setToken("t");
        s.setRoleType(roleType);
        s.setUserMp(userMp);
    }

    /** The activity that the given one started last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays out a RecyclerView (no window frames run under the paused looper) and gives its row at pos. */
    public static View row(android.support.v7.widget.RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** What a scroll to the end of the list does: its more listener asks for the next page. */
    public static void scrollToEnd(com.malinskiy.superrecyclerview.SuperRecyclerView list) throws Exception {
        Field f = com.malinskiy.superrecyclerview.SuperRecyclerView.class.getDeclaredField("mOnMoreListener");
        f.setAccessible(true);
        int n = list.getAdapter().getItemCount();
        ((com.malinskiy.superrecyclerview.OnMoreListener) f.get(list)).onMoreAsked(n, 1, n - 1);
    }

    /** As at a process start: forgets the home tab fragments that an earlier test's MainActivity still holds. */
    public static void freshFragments() throws Exception {
        for (String c : new String[]{"com.evbera.home.HomeFragment2", "com.evbera.home.HomeBillFragment",
                "com.evbera.home.HomeFragment", "com.evbera.home.MineFragment"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** As a user does: the logged-in user's main screen (as at a process start), its mine tab selected. */
    public static MainActivity mineTab() throws Exception {
        freshFragments();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((RadioButton) main.findViewById(R.id.bottom_mine_rdo)).setChecked(true);
        settle();
        return main;
    }

    /** The screen that a tap on the mine tab's given row opens. */
    public static <T extends Activity> T fromMineTab(int row, Class<T> expected) throws Exception {
        MainActivity main = mineTab();
        click(main, row);
        return next(main, expected);
    }

    /** Rule: a fresh stand-in server (startServer()) before each test and its @Before, stopped after it. */
    public static final class StandIn extends ExternalResource {
        private StandInServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public String base() { return server.base(); }

        public void stop() { server.stop(); }

        public String smsCode(String phone) { return server.smsCode(phone); }

        public JsonObject call(String transCode, JsonObject body) { return server.call(transCode, body); }

        public JsonObject state() { return server.state(); }

        /** The server's own state, for a test to arrange (state() is a copy). */
        public JsonObject live() throws Exception {
            Field tx = StandInServer.class.getDeclaredField("tx");
            tx.setAccessible(true);
            Object t = tx.get(server);
            Field data = t.getClass().getDeclaredField("data");
            data.setAccessible(true);
            return (JsonObject) data.get(t);
        }

        /** Adds n copies of the first row of the table that passes the test, so that a list has more pages. */
        public void addCopies(String table, java.util.function.Predicate<JsonObject> which, int n) throws Exception {
            com.google.gson.JsonArray rows = live().getAsJsonArray(table);
            for (JsonElement e : rows) {
                if (which.test(e.getAsJsonObject())) {
                    for (int i = 0; i < n; i++) {
                        rows.add(e.deepCopy());
                    }
                    return;
                }
            }
            throw new AssertionError("no such row in " + table);
        }

        public List<JsonElement> reports() { return server.reports(); }
    }
}
