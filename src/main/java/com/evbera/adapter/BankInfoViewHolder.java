/*
 * Holds the name, amount and day-amount text views of one bank-info row. It also holds the
 * container around the amounts, so the adapter can hide both amounts in one step.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.R;

class BankInfoViewHolder extends RecyclerView.ViewHolder {
    final BankInfoAdapter owner;

    TextView nameView;
    TextView amountView;
    TextView dayAmountView;
    LinearLayout container;

    public BankInfoViewHolder(BankInfoAdapter adapter,
                                  View itemView) {
        super(itemView);
        owner = adapter;

        nameView = itemView.findViewById(R.id.view_name);
        amountView = itemView.findViewById(R.id.view_amount);
        dayAmountView = itemView.findViewById(R.id.view_qujian);

        // The generic findViewById infers LinearLayout here, so a view of another type under this
        // id fails with a cast error.
        container = itemView.findViewById(R.id.view_amount_container);
    }

}
