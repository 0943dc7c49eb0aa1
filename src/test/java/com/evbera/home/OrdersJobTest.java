/*
 * Seeds orders through the server's `submitOrder` call, then checks the customer's bill tab. It
 * covers paging by load-more, switching between type tabs, a refresh whose reply arrives after a
 * switch, and the detail screen for two order types. A second test opens the operator's order
 * lists by "type" extra and counts their rows.
 */
package com.evbera.home;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evbera.R;
import com.evbera.activity.BillDetailActivity;
import com.evbera.activity.MainActivity;
import com.evbera.activity.OrderBillActivity;
import com.evbera.bean.OrderBillBean;
import com.evbera.config.ServerConfig;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/** Orders: the customer's bill tab (three types, refresh, load more) with the detail, the operator's order lists. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /**
     * MD5 of the UTF-8 bytes as 32 uppercase hex digits. "%032X" restores leading zeros that
     * `BigInteger` drops when a digest starts with zero bits.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /**
     * Collects the loaded bills' order ids as a set, so a size below `currentBills.size()` reveals
     * a repeated order.
     */
    private Set<String> ids(HomeBillFragment f) {
        Set<String> ids = new HashSet<>();
        for (OrderBillBean b : f.currentBills) {
            ids.add(b.getOrderId());
        }
        return ids;
    }

    @Test
    public void billTabTypesPagesAndDetail() throws Exception {
        for (int i = 0; i < 20; i++) { // 24 orders in all: a full first page and 4 more
            // `v` holds the values in the order of the keys `k`. `chkValue` is the MD5 of the
            // values joined with no separator, followed by `signKey`, and the server must answer
            // `transStat` "S".
            String[] v = {CUSTOMER, "3001", "g102", "1", "", "2"};
            JsonObject body = new JsonObject();
            String[] k = {"userId", "cmpsId", "goodId", "buyNum", "userCouponId", "payType"};
            for (int j = 0; j < k.length; j++) {
                body.addProperty(k[j], v[j]);
            }
            body.addProperty("chkValue", md5(String.join("", v) + ServerConfig.signKey));
            assertEquals("S", server.call("submitOrder", body).get("transStat").getAsString());
        }
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.bottom_bill_rdo);
        settle();
        HomeBillFragment bills = (HomeBillFragment) main.getSupportFragmentManager().findFragmentByTag("flag2");
        // The first page holds 20 bills; load-more brings the total to 24 with no repeated id.
        assertEquals(20, bills.currentBills.size());
        new BillLoadMoreListener(bills).onMoreAsked(20, 1, 19);
        settle();
        assertEquals(24, bills.currentBills.size());
        assertEquals(24, ids(bills).size());
        // A further load-more at 24 adds nothing.
        new BillLoadMoreListener(bills).onMoreAsked(24, 1, 23);
        settle();
        assertEquals(24, bills.currentBills.size());
        // `tv_1` is read back without `settle`, so its 24 bills must be what the fragment kept,
        // not a new reply.
        click(main, R.id.tv_4);
        settle();
        click(main, R.id.tv_1);
        assertEquals(24, bills.currentBills.size()); // both pages, as before the switch
        new BillRefreshListener(bills).onRefresh(); // its reply comes after the switch to tab 3
        // The refresh reply lands while `tv_4` is shown. `tv_4` still lists its 1 bill, and back
        // on `tv_1` the list holds 20 distinct ids: one first page in place of the two earlier
        // ones.
        click(main, R.id.tv_4);
        settle();
        assertEquals(1, bills.currentBills.size());
        click(main, R.id.tv_1);
        assertEquals(20, ids(bills).size());

        click(main, R.id.tv_4);
        settle();
        // `rows` is the `RecyclerView` inside `SuperRecyclerView`; row 0 is the first bill of the
        // tab shown.
        RecyclerView rows = ((SuperRecyclerView) main.findViewById(R.id.bill_recycler_view)).getRecyclerView();
        assertEquals(1, bills.currentBills.size());
        row(rows, 0).performClick();
        BillDetailActivity detail = next(main, BillDetailActivity.class);
        // A `tv_4` bill shows the pickup time label and hides the code layout, while the `tv_2`
        // bill below shows the expected pickup label and the code.
        assertTrue(text(detail, R.id.billdetail_gettime).startsWith("提货时间："));
        assertEquals(View.GONE, detail.findViewById(R.id.billdetail_code_layout).getVisibility());

        click(main, R.id.tv_2);
        settle();
        assertEquals(2, bills.currentBills.size());
        row(rows, 0).performClick();
        detail = next(main, BillDetailActivity.class);
        assertTrue(text(detail, R.id.billdetail_gettime).startsWith("预计提货时间："));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.billdetail_code_layout).getVisibility());
    }

    @Test
    public void operatorOrderLists() {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        OrderBillActivity waiting = Robolectric.buildActivity(OrderBillActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        settle();
        // Operator lists are chosen by the "type" extra: type "1" lists 2 orders, type "2" lists 1
        // under the collected-orders title.
        assertEquals(2, ((SuperRecyclerView) waiting.findViewById(R.id.orderbill_list)).getAdapter().getItemCount());
        OrderBillActivity collected = Robolectric.buildActivity(OrderBillActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        settle();
        assertEquals(1, ((SuperRecyclerView) collected.findViewById(R.id.orderbill_list)).getAdapter().getItemCount());
        assertEquals("已提货订单", text(collected, R.id.orderbill_title));
    }
}
