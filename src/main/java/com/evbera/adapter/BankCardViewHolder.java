/*
 * Finds the logo, status and card-name views of one bank-card row once, so each bind can reuse
 * them. It also keeps a reference to its adapter.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

class BankCardViewHolder extends RecyclerView.ViewHolder {
    final BankCardAdapter2 owner;

    ImageView logoView;
    TextView nameView;
    ImageView statusView;

    public BankCardViewHolder(BankCardAdapter2 adapter,
                                    View itemView) {
        super(itemView);
        owner = adapter;

        // findViewById gives null for an id that is absent from the inflated row, and binding
        // would then fail on that field.
        logoView = itemView.findViewById(R.id.view_logo);
        statusView = itemView.findViewById(R.id.view_status);
        nameView = itemView.findViewById(R.id.view_card_name);
    }

}
