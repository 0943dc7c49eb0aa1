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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My account: total balance and bloc rows from queryBalanceInfo, the eye toggle kept in prefs; MyBalanceActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    @Test
    public void showsTotalAndBlocsAndTheEyeHidesThemAcrossVisits() {
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        settle();
        assertEquals(CUSTOMER_MP, text(a, R.id.account_tv_phone_num));
        assertEquals("148.50", text(a, R.id.account_tv_balance));
        RecyclerView list = a.findViewById(R.id.account_list_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("北京板块", rowText(row, R.id.account_bloc_name));
        assertEquals("128.50", rowText(row, R.id.account_bloc_balance));

        click(a, R.id.account_text_eye);
        assertEquals("******", text(a, R.id.account_tv_balance));
        assertEquals("no", new PreferenceHelper(a, "login_user_id").getString("isopen"));
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        settle();
        assertEquals("******", text(again, R.id.account_tv_balance));

        row.findViewById(R.id.account_detail).performClick();
        assertEquals("501", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("merBlocId"));
        row.findViewById(R.id.account_charge).performClick();
        assertEquals("501", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("merBlocId"));

        android.content.Intent i = new android.content.Intent().putExtra("balance", "128.50");
        MyBalanceActivity b = Robolectric.buildActivity(MyBalanceActivity.class, i).setup().get();
        assertEquals("128.50", text(b, R.id.account_tv_balance));
        click(b, R.id.balance_tv_cash);
        assertEquals("此功能暂未开放", lastToast());
    }

    private static String rowText(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
