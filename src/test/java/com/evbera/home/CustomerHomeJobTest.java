/*
 * Exercises the customer's home tab with a set last-known network location and a logged-in
 * customer. The screen is expected to pick the nearest shop, show its goods, banners and badges,
 * keep the shop across a pull-to-refresh, and open a banner's page. `home()` prepares the device
 * and returns the controller; `openHome()` calls it and returns just the activity.
 */
package com.evbera.home;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evbera.R;
import com.evbera.activity.MainActivity;
import com.evbera.activity.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer home: the home page for the shop nearest the device, banners, hot goods, badges, refresh, a banner's page. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /** The customer's main screen on its home tab, with location granted and the device at lon/lat. */
    public static MainActivity openHome(double lon, double lat) throws Exception {
        return home(lon, lat).get();
    }

    /**
     * Fragments are reset, permissions granted, the location set and the customer logged in before
     * the activity is built, so it starts with all of them in place; `settle()` runs before
     * returning.
     */
    public static org.robolectric.android.controller.ActivityController<MainActivity> home(double lon, double lat) throws Exception {
        freshFragments();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLongitude(lon);
        loc.setLatitude(lat);
        // The network provider is enabled and given a last known fix, so `getLastKnownLocation` on
        // it returns the test's point, e.g. lon 116.47, lat 40.0.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    @Test
    public void homeShowsNearestShopBannersGoodsAndBadges() throws Exception {
        // At 116.47, 40.0 the nearest shop from the server is expected to be "天天买菜(望京店)".
        MainActivity main = openHome(116.47, 40.0);
        assertEquals("天天买菜(望京店)", text(main, R.id.choose_shop));
        RecyclerView goods = main.findViewById(R.id.home_my_goods);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_message_dot).getVisibility());
        // `rightdownicon` shows the badge count as text, "2" here, while `home_message_dot` is
        // only made visible.
        assertEquals("2", text(main, R.id.rightdownicon));
        ViewPager banners = main.findViewById(R.id.home_banner);
        assertEquals(3, banners.getAdapter().getCount());
        // One dot child per banner page: three pages, three dots.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.homepage_top_dots)).getChildCount());
        waitFor(() -> banners.getCurrentItem() == 1, 7000); // auto-scroll every 5 s
        assertEquals(1, banners.getCurrentItem());
        // The chosen shop is written back to the server: the first user in the server state has
        // `lastCmpsId` "3002".
        assertEquals("3002", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("lastCmpsId").getAsString());

        // pull to refresh asks again and keeps the shop
        android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.home_refresh_container);
        refresh.setRefreshing(true);
        // `setRefreshing(true)` does not call the listener, so the private `mListener` field is
        // read by reflection and its `onRefresh` is invoked as a pull would.
        java.lang.reflect.Field l = refresh.getClass().getDeclaredField("mListener");
        l.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) l.get(refresh)).onRefresh();
        settle();
        assertEquals(false, refresh.isRefreshing());
        assertEquals("天天买菜(望京店)", text(main, R.id.choose_shop));

        // a banner opens its page
        int shown = banners.getCurrentItem();
        // `bannerImages` is indexed like the pager, and page n links to banner(n+1).html; e.g.
        // current item 1 opens /page/banner2.html.
        HomeFragment2.getInstance().bannerImages.get(shown).performClick();
        WebviewActivity page = next(main, WebviewActivity.class);
        assertEquals(server.base() + "/page/banner" + (shown + 1) + ".html", page.getIntent().getStringExtra("url"));
    }
}
