/*
 * Keeps the single text view of a receive-time row, found under the id view_mobile, together with
 * a reference to its adapter.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evbera.R;

class ReceiveTimeViewHolder extends RecyclerView.ViewHolder {
    final ReceiveTimeAdapter owner;

    TextView timeView;

    public ReceiveTimeViewHolder(ReceiveTimeAdapter adapter,
                                 View itemView) {
        super(itemView);
        owner = adapter;

        timeView = itemView.findViewById(R.id.view_mobile);
    }

}
