/*
 * Drives a customer recharge across screens. The charge button on the first card of the mine tab's
 * account list opens the amount screen, which rejects an empty and a non-numeric amount by toast
 * and then goes to SMS confirmation. The code comes from the StandIn server. A new account screen
 * must then show the raised balance and a history of four rows. A TradeResultActivity built
 * directly checks its title extra and that its button closes it.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evbera.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharge a bloc's prepaid card from its default bank card by SMS code; the balance and its history show it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    @Test
    public void rechargeShowsInTheBalanceAndItsHistory() throws Exception {
        MyAccountActivity from = fromMineTab(R.id.layout_account, MyAccountActivity.class);
        row((RecyclerView) from.findViewById(R.id.account_list_listview), 0).findViewById(R.id.account_charge).performClick();
        ChargeMoneyActivity charge = next(from, ChargeMoneyActivity.class);
        assertEquals("余额：￥128.50", text(charge, R.id.charge_tv_balance));
        EditText amount = charge.findViewById(R.id.charge_et_amount);
        click(charge, R.id.charge_btn_next);
        assertEquals("请输入充值金额", lastToast());
        // "5x" is not a number, so the screen stays put and shows its invalid-amount toast.
        amount.setText("5x");
        click(charge, R.id.charge_btn_next);
        assertEquals("请输入正确的充值金额", lastToast());
        amount.setText("50");
        click(charge, R.id.charge_btn_next);
        // settle lets the request made by the next button finish, since the SMS screen is only
        // started once it answers.
        settle();
        CheckSmsCodeActivity sms = next(charge, CheckSmsCodeActivity.class);
        ((EditText) sms.findViewById(R.id.forgetpassword_setpassword_smgcode)).setText(server.smsCode(CUSTOMER_MP));
        click(sms, R.id.imageview_forgetpassword_setpassword_add);
        settle();
        ChargrMoneyResultActivity result = next(sms, ChargrMoneyResultActivity.class);
        assertEquals("充值成功", text(result, R.id.resultInfoStarsTV));

        // A second trip from the mine tab builds a new account screen, so the balance is loaded
        // after the recharge instead of being kept from before.
        MyAccountActivity account = fromMineTab(R.id.layout_account, MyAccountActivity.class);
        // The 128.50 shown before, plus the 50 recharged, gives 198.50.
        assertEquals("198.50", text(account, R.id.account_tv_balance));
        row((RecyclerView) account.findViewById(R.id.account_list_listview), 0).findViewById(R.id.account_detail).performClick();
        BalanceBillActivity history = next(account, BalanceBillActivity.class);
        // The history is opened from the same first card that was recharged.
        assertEquals(4, ((SuperRecyclerView) history.findViewById(R.id.calationview1)).getRecyclerView().getAdapter().getItemCount());

        TradeResultActivity trade = Robolectric.buildActivity(TradeResultActivity.class,
                new Intent().putExtra("title", "充值结果").putExtra("result", "充值成功")).setup().get();
        assertEquals("充值结果", text(trade, R.id.traderesult_title));
        click(trade, R.id.traderesultButton);
        // isFinishing after the button click shows the screen closes itself.
        assertTrue(trade.isFinishing());
    }
}
