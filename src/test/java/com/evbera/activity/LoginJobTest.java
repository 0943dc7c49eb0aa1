/*
 * Logs in through LoginActivity against the server rule. typed() builds a fresh login screen,
 * fills the phone and password, presses login and settles; setUp clears the session first, so each
 * test starts logged out. The checks then read the session singleton, the "login_user_id"
 * preferences, the push alias and the next started activity. The last test swaps
 * ServerConfig.signKey to show that a request signed with another key is refused with the server's
 * message. It restores the key in finally so later tests sign correctly.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

/** Login: a stand-in customer logs in and the main screen shows the customer home tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        // The session and fragments are reset before each test, and location permissions are
        // granted up front for the home tab that a successful login opens.
        UserSession.getInstance().clear();
        freshFragments();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private LoginActivity typed(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        click(login, R.id.login_btn);
        settle();
        return login;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheHomeTab() {
        LoginActivity login = typed(CUSTOMER_MP, "123456");

        // A correct login writes the user id to the session and the preferences, stores role type
        // "1", and sets the push alias to the phone.
        assertEquals(CUSTOMER, UserSession.getInstance().getUserId());
        PreferenceHelper ph = new PreferenceHelper(login, "login_user_id");
        assertEquals(CUSTOMER, ph.getString("userId"));
        assertEquals("1", ph.getString("loginRoleType"));
        assertEquals(CUSTOMER_MP, JPushInterface.getAlias());
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The home tab's goods list exists at once but fills later, so waitFor polls until it has
        // rows.
        RecyclerView goods = main.findViewById(R.id.home_my_goods);
        assertNotNull("customer home tab not shown", goods);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
    }

    @Test
    public void wrongPasswordOrEmptyFieldSaysSo() {
        // An empty password is refused by the screen with a toast; a wrong one leaves no user id
        // and starts no activity.
        LoginActivity login = typed(CUSTOMER_MP, "");
        assertEquals("请输入登录密码", lastToast());
        login = typed(CUSTOMER_MP, "999999");
        assertNull(UserSession.getInstance().getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefusedAndSaysWhy() {
        // signKey is a static field shared by every test in the process, so the old value is saved
        // here and put back in finally.
        String key = ServerConfig.signKey;
        ServerConfig.signKey = "another-key";
        try {
            LoginActivity login = typed(CUSTOMER_MP, "123456");
            // The refusal comes back as an alert dialog's message rather than a toast.
            assertEquals("签名校验失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(UserSession.getInstance().getUserId());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            ServerConfig.signKey = key;
        }
    }
}
