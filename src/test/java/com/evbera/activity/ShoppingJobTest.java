/*
 * Exercises customer shopping from the home screen that CustomerHomeJobTest builds at given
 * coordinates. texts flattens a row's visible text so rows can be matched as strings. back hands a
 * finished screen's result to the screen that started it and resumes that screen. detail and
 * chooser open the first hot goods item and its count dialog. Several tests change StandIn server
 * data before the screens load it, so each screen reads the changed data.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.home.CustomerHomeJobTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Customer jobs from the home page: choose shop, goods detail, order and payment, coupons, messages. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /** All texts shown in a view, joined by "|". */
    static String texts(View v) {
        // A TextView ends the walk, so any subclass such as EditText or Button adds its text. For
        // a row with a visible name and distance the result is "name|distance|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Hidden and gone children are skipped with their whole subtree; the root view is
                // read whatever its own visibility.
                if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) {
                    b.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return b.toString();
    }

    /** Hands a screen's result back to the one that started it, which then resumes. */
    static void back(ActivityController<? extends Activity> host, Activity from) {
        ShadowActivity s = shadowOf(from);
        // The host must have started from for a result. The request intent it recorded is what
        // receiveResult uses to route the result.
        shadowOf(host.get()).receiveResult(shadowOf(host.get()).peekNextStartedActivityForResult().intent,
                s.getResultCode(), s.getResultIntent());
        // Pausing and then resuming runs the host's onResume, as coming back from another screen
        // would. settle lets any reload it starts finish.
        host.pause().resume();
        settle();
    }

    @Test
    public void chooseShopListsByDistanceSearchesAndReloadsHome() throws Exception {
        ActivityController<MainActivity> home = CustomerHomeJobTest.home(116.47, 40.0);
        MainActivity main = home.get();
        main.findViewById(R.id.choose_shop_rl).performClick();
        ChooseShopsActivity shops = next(main, ChooseShopsActivity.class);
        RecyclerView list = ((com.malinskiy.superrecyclerview.SuperRecyclerView) shops.findViewById(R.id.shops_list)).getRecyclerView();
        // The three shops are listed by distance from this point, nearest first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).startsWith("天天买菜(望京店)|"));
        // The pattern accepts any distance from 1000.0 to 1999.9 km with one decimal, so the exact
        // figure is not fixed.
        assertTrue(texts(row(list, 2)), texts(row(list, 2)).matches("天天买菜\\(浦东店\\)\\|1\\d\\d\\d\\.\\dkm\\|"));

        ((EditText) shops.findViewById(R.id.shops_et_search)).setText("中关村");
        click(shops, R.id.shops_tv_search);
        settle();
        RecyclerView found = shops.findViewById(R.id.shops_search_list);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        // Tapping the single search hit finishes the screen, and its result carries shopId "3001".
        assertTrue(shops.isFinishing());
        assertEquals("3001", shadowOf(shops).getResultIntent().getStringExtra("shopId"));
        // Once the result is back, the home shows the chosen shop's name and reloads to its three
        // hot goods.
        back(home, shops);
        assertEquals("天天买菜(中关村店)", text(main, R.id.choose_shop));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.home_my_goods)).getAdapter().getItemCount());
    }

    /** The detail page of the first hot goods row of the Zhongguancun shop (g101: stock 100, limit 5). */
    static FoodsProductDetailActivity detail(ActivityController<MainActivity> home) {
        // The home must have loaded its goods list before this tap, or there is no row 0.
        row((RecyclerView) home.get().findViewById(R.id.home_my_goods), 0).performClick();
        return next(home.get(), FoodsProductDetailActivity.class);
    }

    /** The count chooser of a detail page. */
    static android.app.Dialog chooser(FoodsProductDetailActivity d) {
        click(d, R.id.ll_buy);
        // getLatestDialog returns the last dialog shown, which must be the one opened by the buy
        // click.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void goodsDetailCountsDownAndChecksTheCount() throws Exception {
        FoodsProductDetailActivity d = detail(CustomerHomeJobTest.home(116.31, 39.98));
        assertEquals("有机西红柿 500g", text(d, R.id.tv_name));
        assertEquals("库存 100件    限购5份", text(d, R.id.tv_limit));
        // waitFor keeps polling until the countdown's minute field reads 59, and the hour field is
        // then read in that same state.
        waitFor(() -> "59".equals(text(d, R.id.tv_mim)));
        assertEquals("01", text(d, R.id.tv_hours));

        android.app.Dialog dialog = chooser(d);
        EditText num = dialog.findViewById(R.id.et_num);
        // An empty count makes pay refuse with a toast instead of going on.
        num.setText("");
        dialog.findViewById(R.id.tv_card_pay).performClick();
        assertEquals("请编辑商品数量", lastToast());
        // From an empty field, one press of add gives 1.
        dialog.findViewById(R.id.tv_card_add).performClick();
        assertEquals("1", num.getText().toString());
        // Typing 8 with a limit of 5 is cut back to 5 at once, with the limit toast; a further add
        // also stays at 5.
        num.setText("8");
        assertEquals("该商品限购5份", lastToast());
        assertEquals("5", num.getText().toString());
        dialog.findViewById(R.id.tv_card_add).performClick();
        assertEquals("5", num.getText().toString());
        // One press of reduce takes 5 to 4, and the order screen receives that as the goodsNum
        // extra "4".
        dialog.findViewById(R.id.tv_card_reduce).performClick();
        dialog.findViewById(R.id.tv_card_pay).performClick();
        assertEquals("4", next(d, SubmitGoodsActivity.class).getIntent().getStringExtra("goodsNum"));
    }

    @Test
    public void orderWithCouponPaysByWeChatUnpaidThenPaid() throws Exception {
        FoodsProductDetailActivity d = detail(CustomerHomeJobTest.home(116.31, 39.98));
        android.app.Dialog dialog = chooser(d);
        ((EditText) dialog.findViewById(R.id.et_num)).setText("2");
        dialog.findViewById(R.id.tv_card_pay).performClick();
        SubmitGoodsActivity submit = next(d, SubmitGoodsActivity.class);
        // Two of the item give a total of 25.60, which is 12.80 each.
        assertEquals("￥25.60", text(submit, R.id.submit_tv_total));

        click(submit, R.id.submit_ll_coupon);
        SelectTicketActivity tickets = next(submit, SelectTicketActivity.class);
        RecyclerView coupons = ((com.malinskiy.superrecyclerview.SuperRecyclerView) tickets.findViewById(R.id.share_details_lt)).getRecyclerView();
        // The first coupon's minimum is not reached by this total, so it is refused with a toast
        // and the screen stays open.
        row(coupons, 0).performClick();
        assertEquals("未达到使用金额", lastToast());
        row(coupons, 1).performClick();
        assertTrue(tickets.isFinishing());
        // The coupon result is handed back directly, without resuming the order screen.
        shadowOf(submit).receiveResult(shadowOf(submit).peekNextStartedActivityForResult().intent,
                shadowOf(tickets).getResultCode(), shadowOf(tickets).getResultIntent());
        assertEquals("-￥3.00", text(submit, R.id.submit_tv_coupon));
        // 25.60 less the 3.00 coupon leaves 22.60 to pay.
        assertEquals("￥22.60", text(submit, R.id.submit_tv_payamt));

        // Row 1 of the payment list is the way that leads to WXPayEntryActivity.
        row((RecyclerView) submit.findViewById(R.id.submit_rv_payway), 1).performClick();
        click(submit, R.id.submit_btn_pay);
        settle();
        com.evbera.activity.wxapi.WXPayEntryActivity wx = next(submit, com.evbera.activity.wxapi.WXPayEntryActivity.class);
        // The first attempt ends cancelled, yet the server already holds the order as unpaid
        // (transStat "1") with the discounted amount and coupon c902.
        assertEquals("你取消了支付", lastToast());
        assertTrue(wx.isFinishing());
        com.google.gson.JsonArray orders = server.state().getAsJsonArray("orders");
        com.google.gson.JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("1", order.get("transStat").getAsString());
        assertEquals("22.60", order.get("payAmt").getAsString());
        assertEquals("c902", order.get("userCouponId").getAsString());

        // payErrCode is a static field read through reflection on WXAPIFactory; setting it to 0
        // makes the next payment come back as paid.
        java.lang.reflect.Field paid = com.tencent.mm.opensdk.openapi.WXAPIFactory.class.getDeclaredField("payErrCode");
        paid.setAccessible(true);
        paid.setInt(null, 0); // the billing stand-in answers paid for this test only
        try {
            click(submit, R.id.submit_btn_pay);
            wx = next(submit, com.evbera.activity.wxapi.WXPayEntryActivity.class);
            PaySuccess ok = next(wx, PaySuccess.class);
            assertEquals("支付成功", text(ok, R.id.tv_stat));
        } finally {
            // The finally block puts -2 back even when an assertion fails, so the static value
            // does not reach other tests.
            paid.setInt(null, -2);
        }
        // The paid attempt settles the existing unpaid order: the number of orders on the server
        // is unchanged.
        assertEquals(orders.size(), server.state().getAsJsonArray("orders").size());
    }

    @Test
    public void couponsShowThreeStatesAndOpenTheLottery() throws Exception {
        MainActivity main = CustomerHomeJobTest.openHome(116.31, 39.98);
        main.findViewById(R.id.signin_home_coupon).performClick();
        MyCouponActivity c = next(main, MyCouponActivity.class);
        RecyclerView list = ((com.malinskiy.superrecyclerview.SuperRecyclerView) c.findViewById(R.id.share_details_lt)).getRecyclerView();
        // The coupon screen opens on the btn_audit tab with two coupons.
        assertEquals(2, list.getAdapter().getItemCount());
        click(c, R.id.btn_success);
        settle();
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("水果专享券"));
        click(c, R.id.btn_fail);
        settle();
        // Each tab replaces the list: one coupon under btn_fail, and two again on returning to
        // btn_audit without a settle.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("春节券"));
        click(c, R.id.btn_audit);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // The first coupon opens the lottery page on the server's base address in a
        // WebviewActivity.
        assertEquals(server.base() + "/page/lottery.html", next(c, WebviewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void couponTabsKeepTheirOwnRepliesAndAllTheirPages() throws Exception {
        // One page holds 20 rows, so with these copies the usable coupons need a second page.
        server.addCopies("coupons", r -> r.get("userId").getAsString().equals(CUSTOMER)
                && r.get("couponStat").getAsString().equals("0"), 20); // 22 usable, 1 used
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        MyCouponActivity c = org.robolectric.Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        settle();
        com.malinskiy.superrecyclerview.SuperRecyclerView list = c.findViewById(R.id.share_details_lt);
        assertEquals(20, list.getAdapter().getItemCount());
        click(c, R.id.btn_success);
        settle();
        click(c, R.id.btn_audit);
        scrollToEnd(list); // page 2 of the usable ones, still on its way when the used tab is chosen
        click(c, R.id.btn_success);
        settle();
        // After settle the used tab must show only its own coupon, not the late page of usable
        // ones.
        assertEquals(1, list.getAdapter().getItemCount());
        click(c, R.id.btn_audit);
        // 20 from page one plus 2 from page two; no settle is needed, because the tab kept the
        // page that arrived while it was hidden.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void aCountAboveTheStockStopsAtTheStock() throws Exception {
        for (com.google.gson.JsonElement g : server.live().getAsJsonArray("goods")) {
            // The stock of g101 is lowered to 3 before the home loads, below its limit of 5, so
            // the stock becomes the tighter cap.
            if (g.getAsJsonObject().get("goodId").getAsString().equals("g101")) g.getAsJsonObject().addProperty("stockNum", "3"); // limit 5
        }
        FoodsProductDetailActivity d = detail(CustomerHomeJobTest.home(116.31, 39.98));
        EditText num = chooser(d).findViewById(R.id.et_num);
        num.setText("8");
        // 8 is cut to 3, the stock, instead of 5, the limit, with the stock toast.
        assertEquals("3", num.getText().toString());
        assertEquals("该商品库存3份", lastToast());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowsMadeBeforeTheyAreBoundEachAnswerATap() throws Exception {
        // The home is built only for the setup it does; the controller it returns is unused.
        CustomerHomeJobTest.home(116.31, 39.98); // the image loader set up as the app does
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        com.google.gson.Gson g = new com.google.gson.Gson();
        // Each adapter gets a one-item list parsed from minimal JSON and a click listener that
        // does nothing.
        RecyclerView.Adapter[] adapters = {
                new com.evbera.adapter.HotActivityAdapter(c, new java.util.ArrayList<>(java.util.List.of(g.fromJson(
                        "{goodName:'a',goodPrice:'1',stockNum:'1',goodLimit:'1'}", com.evbera.bean.HotActivityBean.class))), (v, d) -> { }),
                new com.evbera.adapter.MessageAdapter(c, new java.util.ArrayList<>(java.util.List.of(g.fromJson(
                        "{title:'a',readStat:'0'}", com.evbera.bean.MessageBean.class))), (v, d) -> { }),
                new com.evbera.adapter.PaywayAdapter(c, new java.util.ArrayList<>(java.util.List.of(g.fromJson(
                        "{payTypeId:'1',payTypeName:'a'}", com.evbera.bean.PaywayListBean.class))), (v, d) -> { }, "")};
        for (RecyclerView.Adapter a : adapters) {
            // Two holders are created before the first is bound. After binding, the first must
            // still have a click listener, whatever was created after it.
            RecyclerView.ViewHolder first = a.onCreateViewHolder(new android.widget.FrameLayout(c), 0);
            a.onCreateViewHolder(new android.widget.FrameLayout(c), 0); // made ahead, as a scroll does
            a.onBindViewHolder(first, 0);
            // The adapter's simple name is the failure message, so a failure names the adapter.
            assertTrue(a.getClass().getSimpleName(), first.itemView.hasOnClickListeners());
        }
    }

    @Test
    public void messagesExpandMarkReadAndClearTheHomeDot() throws Exception {
        ActivityController<MainActivity> home = CustomerHomeJobTest.home(116.31, 39.98);
        // With unread messages the home dot starts visible.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.home_message_dot).getVisibility());
        home.get().findViewById(R.id.home_top_right_icon1).performClick();
        MessageActivity m = next(home.get(), MessageActivity.class);
        RecyclerView list = ((com.malinskiy.superrecyclerview.SuperRecyclerView) m.findViewById(R.id.em_list_listview)).getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows start collapsed: the first row shows no pickup-code text until it is tapped.
        assertTrue(texts(row(list, 0)), !texts(row(list, 0)).contains("取货码"));
        row(list, 0).performClick();
        settle();
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("请凭取货码 1234 提货"));
        row(list, 1).performClick();
        settle();
        // After two taps, each of this customer's messages on the server must read "1".
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(CUSTOMER)) {
                assertEquals("1", e.getAsJsonObject().get("readStat").getAsString());
            }
        }
        m.finish();
        // Resuming the home reloads it; with nothing unread the dot becomes INVISIBLE.
        home.pause().resume();
        settle();
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.home_message_dot).getVisibility());
    }
}
