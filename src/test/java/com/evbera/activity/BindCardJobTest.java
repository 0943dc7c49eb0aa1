/*
 * Binds a bank card end to end through the screens and checks the result in the server rule's
 * state. addCardScreen walks from the mine tab to the first bloc's card list and its add button.
 * It keeps that list paused in blocScreen so a test can resume it and see the new card. The add
 * screen's checks run in order: a submit refused while empty, a bank picked via a result from
 * CheckBankCodeActivity, a card number checked before the SMS request, the code read back from the
 * server, then the submit. Two more tests sign a card from the SMS screen and stop the server
 * during a submit.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evbera.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Bind a card (mine tab, bank cards, a bloc's add button): bank picker, SMS code, bindBankCard, the card in the bloc's list; signing a card by SMS (type "1"). */
@RunWith(RobolectricTestRunner.class)
public class BindCardJobTest {

    /**
     * A 16-digit card number that the add screen accepts, whereas "1234" is refused.
     */
    private static final String CARD = "6228480000009999";
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    /**
     * Fills an EditText found by id.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The first bloc's card list, kept to come back to. */
    private ActivityController<BankCardListActivity> blocScreen;

    /** Mine tab, my bank cards, the first bloc's cards, their add button. */
    private AddBankCardActivity addCardScreen() throws Exception {
        MyBankCardActivity my = fromMineTab(R.id.layout_bankcard, MyBankCardActivity.class);
        // Row 0 of the overview is the first bloc; its button starts that bloc's card list, which
        // is built here from the started intent.
        BankCardsJobTest.row(((SuperRecyclerView) my.findViewById(R.id.recyclerview)).getRecyclerView(), 0)
                .findViewById(2131427717).performClick();
        blocScreen = Robolectric.buildActivity(BankCardListActivity.class, shadowOf(my).getNextStartedActivity()).setup();
        settle();
        click(blocScreen.get(), R.id.tv_tianjia);
        // The bloc screen is paused as the add screen comes to the front, so resuming it later
        // reloads its cards.
        blocScreen.pause();
        return next(blocScreen.get(), AddBankCardActivity.class);
    }

    @Test
    public void bindsANewCardAfterTheSmsCode() throws Exception {
        AddBankCardActivity add = addCardScreen();
        assertEquals("张三", text(add, R.id.keywithdraw_tv_name));
        // A submit with nothing filled in is refused with a toast before any request is made.
        click(add, R.id.addCard_sure_is);
        assertEquals("请先阅读服务条款并勾选！", lastToast());

        click(add, R.id.addbankcard_ischeckBankAddressId);
        // The request intent is peeked before next() consumes it, because the picker's result is
        // delivered against that same request, with result code 10086.
        Intent req = shadowOf(add).peekNextStartedActivityForResult().intent;
        CheckBankCodeActivity banks = next(add, CheckBankCodeActivity.class);
        RecyclerView list = ((SuperRecyclerView) banks.findViewById(R.id.super_recycler)).getRecyclerView();
        assertEquals(4, list.getAdapter().getItemCount());
        BankCardsJobTest.row(list, 0).performClick();
        shadowOf(add).receiveResult(req, 10086, shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(add, R.id.addbankcard_subbranch));

        type(add, R.id.addCard_Phone, CUSTOMER_MP);
        // A four-digit card number fails the format check on the send-code button, before any SMS
        // is requested.
        type(add, R.id.keywithdraw_bandcard, "1234");
        click(add, R.id.forgetpassword_setpassword_sendcode);
        assertEquals("请输入正确格式的银行卡号！", lastToast());
        type(add, R.id.keywithdraw_bandcard, CARD);
        click(add, R.id.forgetpassword_setpassword_sendcode);
        settle();
        assertEquals("短信验证码发送成功，请注意查收", lastToast());
        // server.smsCode reads the code the server issued for that phone, so the test types the
        // matching code.
        type(add, R.id.addCard_yanzhengma, server.smsCode(CUSTOMER_MP));
        ((CheckBox) add.findViewById(R.id.checkbox_service)).setChecked(true);
        click(add, R.id.addCard_sure_is);
        settle();
        assertTrue(add.isFinishing());

        blocScreen.resume();
        settle();
        // The bloc list had two cards before; after resume it reloads and shows three.
        assertEquals(3, ((RecyclerView) blocScreen.get().findViewById(R.id.calationview)).getAdapter().getItemCount());
    }

    @Test
    public void signsACardBySmsCode() {
        // The SMS screen starts with type "1" and the card, phone and id-card extras it uses for
        // signing.
        CheckSmsCodeActivity sms = Robolectric.buildActivity(CheckSmsCodeActivity.class, new Intent().putExtra("type", "1")
                .putExtra("mBankCardNum", CARD).putExtra("mPhoneNum", CUSTOMER_MP)
                .putExtra("idCard", "110101199001011234").putExtra("formtype", "1")).setup().get();
        click(sms, R.id.imageview_forgetpassword_setpassword_add);
        assertEquals("请输入获取到的短信验证码", lastToast());
        // Confirming with no code is refused; waitFor then polls until the send-code button
        // becomes clickable before the code is requested.
        waitFor(() -> sms.findViewById(R.id.forgetpassword_setpassword_sendcode).isClickable());
        click(sms, R.id.forgetpassword_setpassword_sendcode);
        settle();
        type(sms, R.id.forgetpassword_setpassword_smgcode, server.smsCode(CUSTOMER_MP));
        click(sms, R.id.imageview_forgetpassword_setpassword_add);
        settle();
        AddbankResultActivity result = next(sms, AddbankResultActivity.class);
        assertEquals("绑卡成功", text(result, R.id.addbankresult_shua));
        // Signing the card brings the server's bound cards to three.
        assertEquals(3, server.state().getAsJsonArray("bankCards").size());
    }

    @Test
    public void networkErrorOnSubmitClearsTheWaitDialog() throws Exception {
        AddBankCardActivity add = addCardScreen();
        click(add, R.id.addbankcard_ischeckBankAddressId);
        // The bank is handed back directly as a result intent carrying a name and number, skipping
        // the picker screen.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 10086,
                new Intent().putExtra("bankName", "中国银行").putExtra("bankNo", "01040000"));
        type(add, R.id.addCard_Phone, CUSTOMER_MP);
        type(add, R.id.keywithdraw_bandcard, CARD);
        // Any code will do, since the server is stopped before the submit and the request fails.
        type(add, R.id.addCard_yanzhengma, "123456");
        ((CheckBox) add.findViewById(R.id.checkbox_service)).setChecked(true);
        server.stop();
        click(add, R.id.addCard_sure_is);
        settle();
        assertEquals("网络或系统错误", lastToast());
        // The wait dialog that submit shows must also be dismissed on the failure path.
        assertTrue(!org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
    }
}
