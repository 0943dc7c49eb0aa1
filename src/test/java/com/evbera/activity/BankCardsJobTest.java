/*
 * Walks the bank-card screens and checks both the views and the server rule's stored state: each
 * market's default card in "defaultCards" and the bound cards in "bankCards". One test chooses a
 * market's default, opens a bloc's card list, and unbinds a card from its detail after a confirm
 * dialog. It then sees the list shrink on resume. A second test makes every list's reload fail and
 * counts the adapters' change notices. row() lays out a RecyclerView so its rows can be clicked,
 * and BindCardJobTest reuses it.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evbera.session.UserSession;

import com.evbera.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My bank cards by bloc and market: choose a market's default card, a bloc's card list, a card's detail and unbind after a confirm; from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    /**
     * findViewByPosition returns a view only after measure and layout; the 1000 by 5000 pixel area
     * makes room for the rows used here.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Scans "defaultCards" for market 601 and returns its card id, or null when that market has no
     * default.
     */
    private String defaultCard() {
        for (JsonElement e : server.state().getAsJsonArray("defaultCards")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("marketId").getAsString().equals("601")) return d.get("bindBankCardId").getAsString();
        }
        return null;
    }

    @Test
    public void chooseDefaultListAndUnbind() throws Exception {
        MyBankCardActivity my = fromMineTab(R.id.layout_bankcard, MyBankCardActivity.class);
        RecyclerView list = ((SuperRecyclerView) my.findViewById(R.id.recyclerview)).getRecyclerView();
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 1's button opens the default-card chooser, while row 0's button (below) opens a
        // bloc's card list.
        row(list, 1).findViewById(2131427513).performClick();
        ChooseBankcardActivity choose = next(my, ChooseBankcardActivity.class);
        RecyclerView cards = choose.findViewById(R.id.wallet_recycle_reqlist);
        assertEquals(2, cards.getAdapter().getItemCount());
        // Market 601 starts with card 7001 as its default; tapping the chooser's second card
        // stores 7002 and closes the chooser.
        assertEquals("7001", defaultCard());
        row(cards, 1).performClick();
        settle();
        assertEquals("7002", defaultCard());
        assertTrue(choose.isFinishing());

        row(list, 0).findViewById(2131427717).performClick();
        // The bloc screen is built from the intent the overview started and is kept as a
        // controller, so it can be paused while the detail is in front and resumed later.
        ActivityController<BankCardListActivity> blocScreen =
                Robolectric.buildActivity(BankCardListActivity.class, shadowOf(my).getNextStartedActivity()).setup();
        settle();
        BankCardListActivity bloc = blocScreen.get();
        RecyclerView blocCards = bloc.findViewById(R.id.calationview);
        assertEquals(2, blocCards.getAdapter().getItemCount());

        row(blocCards, 1).performClick();
        // Pausing as the detail opens puts the bloc screen in the state it would be in behind the
        // detail, so the later resume is what triggers its reload.
        blocScreen.pause();
        MyBankDatailActivity d = next(bloc, MyBankDatailActivity.class);
        assertEquals("中国建设银行", text(d, R.id.tv_bankname));
        // The card number is shown masked, keeping only its first four and last four digits.
        assertEquals("6217 **** **** 5678", text(d, R.id.tv_banknum));
        click(d, R.id.tv_deteSure);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(d.isFinishing());
        assertEquals(1, server.state().getAsJsonArray("bankCards").size());
        blocScreen.resume();
        settle();
        // After resume the bloc list reloads and shows one card, matching the server.
        assertEquals(1, blocCards.getAdapter().getItemCount());

        // The transfer detail takes its extras directly; with the 16-digit card 6222020000001234
        // it shows "6222 **** **** **** 234", keeping the first four and last three digits.
        BankCardDetailActivity t = Robolectric.buildActivity(BankCardDetailActivity.class, new Intent()
                .putExtra("tranmoney", "50.00").putExtra("cardnum", "6222020000001234").putExtra("stateNo", "1")).setup().get();
        assertEquals("6222 **** **** **** 234", text(t, R.id.rb31));
        assertEquals("50.00", text(t, R.id.rb3));
    }

    @Test
    public void aFailedReloadTellsEachCardListItIsEmpty() throws Exception {
        List<ActivityController<?>> screens = Arrays.asList(Robolectric.buildActivity(MyBankCardActivity.class).setup(),
                Robolectric.buildActivity(ChooseBankcardActivity.class, new Intent().putExtra("merBlocId", "501").putExtra("marketId", "601")).setup(),
                Robolectric.buildActivity(BankCardListActivity.class, new Intent().putExtra("merBlocId", "501")).setup());
        settle();
        // A one-element array, because the anonymous observer can change a captured local only
        // through it.
        int[] told = {0};
        RecyclerView[] lists = {((SuperRecyclerView) screens.get(0).get().findViewById(R.id.recyclerview)).getRecyclerView(),
                screens.get(1).get().findViewById(R.id.wallet_recycle_reqlist), screens.get(2).get().findViewById(R.id.calationview)};
        for (RecyclerView list : lists) {
            // Each list starts with rows, so any onChanged that follows comes from the failed
            // reload reaching the adapter.
            assertTrue(list.getAdapter().getItemCount() > 0);
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    told[0]++;
                }
            });
        }
        UserSession.getInstance().setUserId("99999"); // unknown to the server: each reload on resume fails
        // Pause then resume fires each screen's reload, and with an unknown user all three fail;
        // three change notices in all matches the number of lists.
        for (ActivityController<?> c : screens) c.pause().resume();
        settle();
        assertEquals(3, told[0]);
    }
}
