/*
 * Covers settings reached from the customer's mine tab. The first test changes the password by SMS
 * code and then logs in with the new one. The second checks the version text on the settings and
 * about screens, then logs out. Logout must clear the in-memory UserSession and the userId stored
 * under "login_user_id", open the login screen, and finish both the settings screen and the main
 * screen under it.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Change password (job 3), SettingActivity and AboutActivity (job 7), from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    /**
     * Sets the text of the view with this id; the view must be an EditText or the cast throws.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void changedPasswordIsTakenByTheNextLogin() throws Exception {
        SettingActivity setting = fromMineTab(R.id.layout_setting, SettingActivity.class);
        click(setting, R.id.rl_forgetpwd);
        ForgetPasswordActivity fp = next(setting, ForgetPasswordActivity.class);
        // The phone field arrives filled with the logged-in customer's number.
        assertEquals(CUSTOMER_MP, text(fp, R.id.fp_et_phone));
        click(fp, R.id.fp_tv_sendcode);
        settle();
        // The code is read after the send click has settled, so the request has reached the server
        // first.
        type(fp, R.id.fp_et_code, server.smsCode(CUSTOMER_MP));
        type(fp, R.id.fp_et_password, "654321");
        type(fp, R.id.fp_et_password2, "654321");
        click(fp, R.id.fp_btn_submit);
        settle();
        // The reset screen finishing is what marks the change as accepted.
        assertTrue(fp.isFinishing());

        // Clearing the session first means a matching user id afterwards can only come from
        // logging in with the new password.
        UserSession.getInstance().clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_phone, CUSTOMER_MP);
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_btn);
        settle();
        assertEquals(CUSTOMER, UserSession.getInstance().getUserId());
    }

    @Test
    public void settingShowsTheVersionAndAboutAndLogsOutOfTheMainScreenToo() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.layout_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        // The expected text is built from the activity's own getVersion, so no version number is
        // fixed in the test.
        String version = setting.getVersion();
        assertEquals("版本号 " + version, text(setting, R.id.tv_version));
        click(setting, R.id.rl_about);
        AboutActivity about = next(setting, AboutActivity.class);
        assertTrue(text(about, R.id.version_text).endsWith(" " + version));

        click(setting, R.id.btn_logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(UserSession.getInstance().getUserId());
        // The app's stored login must also be gone: userId under "login_user_id" must read as
        // empty.
        assertEquals("", new PreferenceHelper(setting, "login_user_id").getString("userId"));
        next(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        // The main screen started earlier must finish too, not only the settings screen.
        assertTrue(main.isFinishing());
    }
}
