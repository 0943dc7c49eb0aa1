package com.evbera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push service's "notification opened" broadcast: opens MainActivity with the broadcast's
 * extras, so that its onNewIntent shows the pushed alert (cn.jpush.android.ALERT).
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = new Intent(context, MainActivity.class);
        main.putExtras(intent);
        // As LaunchActivity starts it; NEW_TASK because a receiver has no task of its own.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(main);
    }
}
