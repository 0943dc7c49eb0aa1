package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioButton;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mine tab (job 5): personal info by role, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        freshFragments();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private MainActivity mineTab(ActivityController<MainActivity> c) {
        MainActivity main = c.setup().get();
        settle();
        ((RadioButton) main.findViewById(R.id.bottom_mine_rdo)).setChecked(true);
        settle();
        return main;
    }

    @Test
    public void customerSeesPersonalInfoAndLogoutClearsTheSession() {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        assertEquals("张三", text(main, R.id.user_name));
        assertEquals("138*****001", text(main, R.id.mobile_phone));
        assertEquals("2", text(main, R.id.coupon_num));

        click(main, R.id.title_right);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(UserSession.getInstance().getUserId());
        assertEquals("", new PreferenceHelper(main, "login_user_id").getString("userId"));
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void operatorSeesTheShop() {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mineTab(c);
        assertEquals("天天买菜(中关村店)", text(main, R.id.user_name));
        assertEquals("北京市海淀区中关村大街1号", text(main, R.id.company_address));
        c.pause().stop().destroy();
    }
}
