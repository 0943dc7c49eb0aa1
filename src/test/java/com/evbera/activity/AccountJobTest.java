/*
 * Checks the my-account screen against the server rule's data: the total and per-bloc balances
 * with their market rows, and the balance screen opened from the total. It also checks the eye
 * toggle, which masks the figure and stores its choice under "isopen" in the "login_user_id"
 * preferences. The second test sets that preference before the screen opens and stops the server,
 * so the toggle runs with no balance loaded.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evbera.R;
import com.evbera.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My account: total balance and bloc rows from queryBalanceInfo, the eye toggle kept in prefs; MyBalanceActivity from the total; all reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    @Test
    public void showsTotalAndBlocsAndTheEyeHidesThemAcrossVisits() throws Exception {
        // fromMineTab opens the account screen from the mine tab, so the figures come from the
        // load done on opening.
        MyAccountActivity a = fromMineTab(R.id.layout_account, MyAccountActivity.class);
        assertEquals(CUSTOMER_MP, text(a, R.id.account_tv_phone_num));
        assertEquals("148.50", text(a, R.id.account_tv_balance));
        RecyclerView list = a.findViewById(R.id.account_list_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each bloc row holds its own nested merchant list, which is read the same way as the
        // outer list.
        View bloc = row(list, 0);
        assertEquals("北京板块", rowText(bloc, R.id.account_bloc_name));
        assertEquals("128.50", rowText(bloc, R.id.account_bloc_balance));
        View market = row((RecyclerView) bloc.findViewById(R.id.account_merchant_list), 0);
        assertEquals("中关村市场", rowText(market, R.id.merchant_name));
        assertEquals("100.00", rowText(market, R.id.merchant_amount));

        click(a, R.id.account_tv_balance);
        MyBalanceActivity b = next(a, MyBalanceActivity.class);
        assertEquals("148.50", text(b, R.id.account_tv_balance));
        click(b, R.id.balance_tv_cash);
        assertEquals("此功能暂未开放", lastToast());

        // The toggle masks the figure and writes "no" under "isopen". A second visit from the mine
        // tab reads that value back, which is why the masked text is checked again on a fresh
        // screen.
        click(a, R.id.account_text_eye);
        assertEquals("******", text(a, R.id.account_tv_balance));
        assertEquals("no", new PreferenceHelper(a, "login_user_id").getString("isopen"));
        MyAccountActivity again = fromMineTab(R.id.layout_account, MyAccountActivity.class);
        assertEquals("******", text(again, R.id.account_tv_balance));

        // Both the detail button and the charge button of the bloc row start an activity that
        // carries the row's bloc id, 501, as "merBlocId".
        bloc.findViewById(R.id.account_detail).performClick();
        assertEquals("501", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("merBlocId"));
        bloc.findViewById(R.id.account_charge).performClick();
        assertEquals("501", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("merBlocId"));
    }

    @Test
    public void theEyeBeforeAnyBalanceShowsNoFigure() throws Exception {
        // The preference starts at "no" and the balance query fails, so whichever way the toggle
        // turns, the label has no figure to show and stays empty.
        new PreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication(), "login_user_id").putString("isopen", "no");
        MainActivity main = mineTab();
        server.stop(); // the balance query fails
        click(main, R.id.layout_account);
        MyAccountActivity a = next(main, MyAccountActivity.class);
        click(a, R.id.account_text_eye);
        assertEquals("", text(a, R.id.account_tv_balance));
    }

    /**
     * Reads the text of a TextView found by id inside one list row.
     */
    private static String rowText(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
