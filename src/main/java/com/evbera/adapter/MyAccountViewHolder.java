package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.view.divider.DividerItemDecoration;

/**
 * Caches the views of list_item_account_merchant: the bloc's name and balance, the expand arrow,
 * the charge and detail buttons, and the nested merchant list (its divider is added here, once).
 */
class MyAccountViewHolder extends RecyclerView.ViewHolder {
    final MyAccountAdapter owner;

    TextView nameView;
    TextView balanceView;
    RecyclerView merchantList;
    ImageView toggleIcon;
    View editView;
    View detailView;

    MyAccountViewHolder(MyAccountAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;

        nameView = itemView.findViewById(R.id.account_bloc_name);
        balanceView = itemView.findViewById(R.id.account_bloc_balance);
        merchantList = itemView.findViewById(R.id.account_merchant_list);
        toggleIcon = itemView.findViewById(R.id.account_toggle);
        editView = itemView.findViewById(R.id.account_charge);
        detailView = itemView.findViewById(R.id.account_detail);
        merchantList.addItemDecoration(new DividerItemDecoration(adapter.context, R.drawable.recycleview_item_list));
    }
}
