/*
 * Checks the mine tab as each role sees it. A customer sees their name, masked phone and coupon
 * count, and logout clears the session and stored user id and returns to login. An operator sees
 * the shop name and address, with the account and bank-card rows hidden.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mine tab (job 5): personal info by role, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void customerSeesPersonalInfoAndLogoutClearsTheSession() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        MainActivity main = mineTab();
        assertEquals("张三", text(main, R.id.user_name));
        // The phone is masked, keeping its first three and last three digits.
        assertEquals("138*****001", text(main, R.id.mobile_phone));
        assertEquals("2", text(main, R.id.coupon_num));

        // Logout goes through a confirm dialog, and its positive button does the clearing.
        click(main, R.id.title_right);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(UserSession.getInstance().getUserId());
        // After logout the stored userId reads back as an empty string.
        assertEquals("", new PreferenceHelper(main, "login_user_id").getString("userId"));
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void operatorSeesTheShopAndNoWalletRows() throws Exception {
        // The operator logs in with role type "2", where the customer uses "1"; the wallet rows
        // are hidden for this role while settings stays visible.
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        MainActivity main = mineTab();
        assertEquals("天天买菜(中关村店)", text(main, R.id.user_name));
        assertEquals("北京市海淀区中关村大街1号", text(main, R.id.company_address));
        assertEquals(View.GONE, main.findViewById(R.id.layout_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_bankcard).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_setting).getVisibility());
    }
}
