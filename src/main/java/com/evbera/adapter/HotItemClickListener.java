package com.evbera.adapter;

import android.view.View;

/**
 * Sends a row tap to the adapter's ItemClickListener with the tapped view and null. The listener
 * is read only at click time.
 */
class HotItemClickListener implements View.OnClickListener {

    final HotActivityAdapter adapter;

    HotItemClickListener(HotActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);
    }
}
