/*
 * Forwards a tap on a receive-time row to the adapter's listener, passing the row view and null.
 */
package com.evbera.adapter;

import android.view.View;

class ReceiveTimeClickListener implements View.OnClickListener {

    final ReceiveTimeAdapter owner;

    ReceiveTimeClickListener(
            ReceiveTimeAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(v, null);
    }
}
