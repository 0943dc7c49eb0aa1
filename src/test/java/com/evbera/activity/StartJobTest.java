/*
 * Drives the splash and main screens under Robolectric against the per-test `StandIn` server. It
 * checks what the splash stores and restores, how its countdown ends, and which tabs the main
 * screen shows for each role. Each test starts from `setUp`'s reset fragments, an empty in-memory
 * `UserSession` and granted location permissions. It then builds activities with `setup()` and
 * calls `settle()` before reading anything the server's replies affect.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Splash (job 1) and the main tabs (job 4). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method; `base()` on
     * it gives the root of the expected ad and page URLs.
     */
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        freshFragments();
        UserSession.getInstance().clear();
        // Both location permissions are granted on the shadow application before any test builds
        // an activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void splashCachesTheAdCountsDownAndRestoresTheStoredSession() {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        // Clearing the in-memory session after `loginAs` means the `getUserId` assertion below
        // only passes if the splash restores the user from what was stored.
        UserSession.getInstance().clear();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Right after `setup` the skip label shows the first countdown value, 3. The waits below
        // expect 2, then 1, before `MainActivity` is started.
        assertEquals("跳过 3", text(launch, R.id.tv_skip));
        settle();
        // The ad image and ad page URLs are read back from the preferences named "login_user_id",
        // both built on the server's base URL.
        PreferenceHelper ph = new PreferenceHelper(launch, "login_user_id");
        assertEquals(server.base() + "/img/ad.png", ph.getString("adurl"));
        assertEquals(server.base() + "/page/ad.html", ph.getString("skipurl"));
        assertEquals(CUSTOMER, UserSession.getInstance().getUserId());
        assertEquals(CUSTOMER_MP, cn.jpush.android.api.JPushInterface.getAlias());
        waitFor(() -> text(launch, R.id.tv_skip).equals("跳过 2"));
        waitFor(() -> text(launch, R.id.tv_skip).equals("跳过 1"));
        // `peekNextStartedActivity` only looks, so the intent is still queued for
        // `getNextStartedActivity` on the next line.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with both flags checks that `CLEAR_TOP` and `SINGLE_TOP` are set, whatever other
        // flags the intent carries.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, main.getFlags() & flags);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void skipOpensLoginAndATapOnTheAdOpensItsPageOverLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
        click(launch, R.id.tv_skip);
        next(launch, LoginActivity.class);

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
        click(again, R.id.iv_ads);
        WebviewActivity ad = next(again, WebviewActivity.class); // the last started, on top of login
        assertEquals(server.base() + "/page/ad.html", shadowOf((android.webkit.WebView) ad.findViewById(R.id.wvwebview)).getLastLoadedUrl());
        // The ad tap starts both `LoginActivity` and the web page. After `next()` took the web
        // page, the login intent is still queued, and the splash is finishing.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void backOnTheSplashStopsItsCountdown() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        settle();
        // Back is pressed before the countdown ends, then the activity is taken through pause,
        // stop and destroy.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // `waitFor` must return false within the 4500 ms it is given, meaning nothing was started
        // after back.
        assertFalse(waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null, 4500));
    }

    @Test
    public void operatorGetsTheOperatorHomeWithoutBillTabAndBackTwiceExits() {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        settle();
        // Tabs are found by fragment tag: the operator's "flag4" must be visible and "flag1"
        // missing or hidden.
        assertTrue(shown(main, "flag4"));
        assertFalse(shown(main, "flag1"));
        // For the operator the bill tab button is `INVISIBLE`, not `GONE`.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_bill_rdo).getVisibility());
        // A new intent carrying the JPush alert extra makes the running screen show an
        // `AlertDialog` whose message is that alert text.
        c.newIntent(new Intent().putExtra("cn.jpush.android.ALERT", "订单已到店"));
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("订单已到店", shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getMessage());
        // The first back only shows the toast and keeps the activity; the second, right after,
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        c.pause().stop().destroy();

        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(shown(c.get(), "flag1"));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.bottom_bill_rdo).getVisibility());
        c.recreate(); // as on a rotation: the restored tabs give way to the new ones
        settle();
        // One fragment in the manager after `recreate` means no duplicate tab survived from the
        // saved state.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        c.pause().stop().destroy();
    }

    /**
     * Returns false for a tag with no fragment, so callers need no null check.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }
}
