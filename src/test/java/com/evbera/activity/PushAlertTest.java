/*
 * Checks the push path under Robolectric. After a stored customer login, the launch screen must
 * register the customer's phone number as the JPush alias, and the skip button must start the main
 * screen. A broadcast shaped like an opened notification must then start MainActivity with both
 * clear-top and single-top set. Handing that intent to the running main screen must show the alert
 * text in a dialog.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.evbera.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

/** Push: the launch screen gives the stored user's phone as the alias; an opened push notification brings the main screen up with its alert in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aliasIsTheStoredPhoneAndAPushedAlertShowsInADialog() throws Exception {
        // Both location permissions are granted before any screen starts, so any location check on
        // the way passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // getAlias reads back what the launch screen set during setup(), and it must be the phone
        // number rather than the user id.
        assertEquals(CUSTOMER_MP, JPushInterface.getAlias());

        click(launch, R.id.tv_skip);
        // The main screen is built from the intent the skip click started, so it receives whatever
        // extras the launch screen put on it.
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        settle();
        // The push service's part: the user opens the notification.
        launch.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.evbera.activity").putExtra("cn.jpush.android.ALERT", "您的订单已送达"));
        // settle lets the broadcast receiver run and start its activity before the application's
        // started-intent queue is read.
        settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Masking with the two flags checks that both are set and ignores any other flags the
        // receiver adds.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // newIntent delivers the intent to the main screen that already exists, as single-top
        // would, instead of building a second one; the dialog is expected from that path.
        main.newIntent(opened);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的订单已送达", shadowOf(dialog).getMessage().toString());
    }
}
