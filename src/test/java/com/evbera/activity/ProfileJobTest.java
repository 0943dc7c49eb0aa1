/*
 * Edits the customer's name and phone from PersonalInfoActivity and checks each change in several
 * places: the profile view, the server rule's "users" record and, for the phone, the session and
 * stored preferences. Each editor is built from the intent the profile started and finishes after
 * its submit. returnTo then passes the editor's result code and intent back to the profile as its
 * activity result.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Profile (job 6): the name and phone editors, seen on return and by the server; the new phone is the logged-in one. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    /**
     * Reads one field of the customer's record in the server state, or returns null when no user
     * matches.
     */
    private String user(String field) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (CUSTOMER.equals(u.getAsJsonObject().get("userId").getAsString())) {
                return u.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /** Hands the editor's result back to the screen that started it. */
    private static void returnTo(PersonalInfoActivity info, android.app.Activity editor) {
        ShadowActivity s = shadowOf(editor);
        // The editor must have finished before its result is handed back.
        assertTrue(editor.isFinishing());
        // peek leaves the started-for-result request in place, and its intent pairs the result
        // with that request.
        shadowOf(info).receiveResult(shadowOf(info).peekNextStartedActivityForResult().intent,
                s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void nameAndPhoneChangesAreShownAndStored() {
        Intent start = new Intent().putExtra("name", "张三").putExtra("phone", CUSTOMER_MP);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, start).setup().get();

        click(info, R.id.edit_name);
        // Peeked rather than taken, since the editor is built from this intent while returnTo
        // still needs the pending request.
        Intent toName = shadowOf(info).peekNextStartedActivity();
        EditPersionInfoAct name = Robolectric.buildActivity(EditPersionInfoAct.class, toName).setup().get();
        assertEquals("张三", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("张小三");
        click(name, R.id.tv_btn_enter);
        settle();
        returnTo(info, name);
        // Consumes the name editor's request so that the next peek finds the phone editor's
        // request.
        shadowOf(info).getNextStartedActivityForResult();
        assertEquals("张小三", text(info, R.id.tv_name));
        assertEquals("张小三", user("userName"));

        click(info, R.id.edit_phone);
        EditPhoneAct phone = Robolectric.buildActivity(EditPhoneAct.class, shadowOf(info).peekNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000009");
        click(phone, R.id.forgetpassword_setpassword_sendcode);
        settle();
        ((EditText) phone.findViewById(R.id.forgetpassword_setpassword_smgcode)).setText(server.smsCode("13800000009"));
        click(phone, R.id.submit_btn);
        settle();
        returnTo(info, phone);
        assertEquals("13800000009", text(info, R.id.tv_phone));
        assertEquals("13800000009", user("userMp"));
        // The new phone also replaces the one in the session and the one stored in the
        // preferences.
        assertEquals("13800000009", UserSession.getInstance().getUserMp());
        assertEquals("13800000009", new PreferenceHelper(info, "login_user_id").getString("userMp"));
    }
}
