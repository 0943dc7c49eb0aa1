/*
 * Caches the six text views of one goods-bill row: cmps name, good name, quantity, price, time and
 * transaction status.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evbera.R;

class GoodsBillViewHolder extends RecyclerView.ViewHolder {
    final GoodsBillAdapter owner;

    TextView nameView;
    TextView goodNameView;
    TextView quantityView;
    TextView priceView;
    TextView dateView;
    TextView statusView;

    public GoodsBillViewHolder(GoodsBillAdapter adapter,
                               View itemView) {
        super(itemView);
        owner = adapter;

        nameView = itemView.findViewById(R.id.view_cmps_name);
        goodNameView = itemView.findViewById(R.id.view_good_name);
        quantityView = itemView.findViewById(R.id.view_quantity);
        priceView = itemView.findViewById(R.id.view_price);
        // The adapter shows or hides this view on every bind according to the transaction state,
        // so it is always looked up.
        dateView = itemView.findViewById(R.id.view_time);
        statusView = itemView.findViewById(R.id.view_trans_status);
    }

}
