/*
 * Drives three screens into failure and checks what they show afterwards: the home tab's refresh
 * with the server stopped, the bill list's pull-to-refresh and filter with the server stopped, and
 * a pickup code the server refuses. Each test builds its screen while the server rule is still up.
 * It stops the server only where the failure must hit, then settles before checking the spinner,
 * toast, wait dialog and text.
 */
package com.evbera;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbera.activity.BillActivity;
import com.evbera.activity.ConfirmResultActivity;
import com.evbera.activity.MainActivity;
import com.evbera.home.CustomerHomeJobTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

/** Error paths under the jobs: a fragment's request and a request() call with the server gone, a refusal on a result screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void homeTabPullToRefreshWithoutServerStopsTheSpinnerAndSaysSo() throws Exception {
        // The home tab opens while the server is still up, so the shop label asserted at the end
        // comes from a successful first load.
        MainActivity main = CustomerHomeJobTest.openHome(116.47, 40.0);
        server.stop();
        SwipeRefreshLayout refresh = main.findViewById(R.id.home_refresh_container);
        refresh.setRefreshing(true);
        // The listener is read from the private mListener field by reflection, so onRefresh runs
        // as a swipe would call it without faking the gesture; setRefreshing(true) first puts up
        // the spinner a swipe would show.
        java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(refresh)).onRefresh();
        settle();
        assertFalse(refresh.isRefreshing());
        assertEquals("网络或系统错误", lastToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // The shop label keeps its value from the first load, so a failed refresh leaves the
        // earlier data in place.
        assertEquals("天天买菜(望京店)", text(main, R.id.choose_shop));
    }

    @Test
    public void billListRefreshWithoutServerCompletesAndKeepsTheRows() {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        BillActivity b = Robolectric.buildActivity(BillActivity.class).setup().get();
        settle();
        ListView list = b.findViewById(R.id.accountBookListView);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Five rows load before the stop, and the same count after the failed refresh shows the
        // rows are kept rather than cleared.
        assertEquals(5, rows.getWrappedAdapter().getCount());
        server.stop();
        // Adapter position 0 is the list's header view, whose text reports the pull-to-refresh
        // state.
        TextView header = (TextView) rows.getView(0, null, list);
        // A down, a 400-pixel move and an up at rising times make a pull long enough to start the
        // refresh; the header keeps its refreshing text until settle() lets the failure arrive.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals("正在刷新...", header.getText().toString());
        settle();
        assertEquals("下拉刷新", header.getText().toString());
        assertEquals(5, rows.getWrappedAdapter().getCount());

        b.findViewById(R.id.accountBookLinearLayoutAlll).performClick(); // a filter's request shows the wait dialog
        // The dialog is checked before settle(), while the filter's request is still pending, and
        // again after that request has failed.
        assertEquals(true, ShadowProgressDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownPickupCodeShowsTheServersReason() {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        // The server stays up here, so the text asserted below is the server's refusal for code
        // 9999 and not the network-error text of the other tests.
        ConfirmResultActivity result = Robolectric.buildActivity(ConfirmResultActivity.class,
                new Intent().putExtra("getcode", "9999").putExtra("type", "3")).setup().get();
        settle();
        assertEquals("扫码失败", text(result, R.id.tv_scan_type));
        assertEquals("失败原因：取货码无效", text(result, R.id.tv_scan_fail));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }
}
