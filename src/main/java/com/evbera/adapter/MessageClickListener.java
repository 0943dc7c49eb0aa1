package com.evbera.adapter;

import android.view.View;

/**
 * Sends a message-row tap to the adapter's ItemClickListener with the tapped view and null. The
 * listener is read only at click time.
 */
class MessageClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);
    }
}
