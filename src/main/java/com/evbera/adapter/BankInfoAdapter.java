/*
 * Lists banks in a RecyclerView from BankInfoBean items, inflating item_bankcard2 rows into
 * BankInfoViewHolder. Binding sets the bank name, and shows an amount block only when the bean has
 * an order amount. Each row's tap goes through a BankInfoClickListener to the listener passed to
 * the constructor.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.BankInfoBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class BankInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<BankInfoBean> banks;
    private View rowView;

    public BankInfoAdapter(Context context, ArrayList<BankInfoBean> banks,
                           ItemClickListener listener) {
        this.context = context;
        this.banks = banks;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_bankcard2, parent, false);
        // The layout params come from inflation against parent and are kept as they are.
        RecyclerView.ViewHolder holder = new BankInfoViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankInfoViewHolder) {

            // The click listener is rebuilt on each bind and carries no position.
            holder.itemView.setOnClickListener(new BankInfoClickListener(this));

            BankInfoBean rowData = banks.get(position);

            ((BankInfoViewHolder) holder).nameView
                    .setText(""+rowData.getBankName());

            // A null or empty order amount hides the whole container with GONE, so the row
            // collapses. Otherwise both amounts are shown, and a missing day amount appears as the
            // text "null".
            if(TextUtils.isEmpty(rowData.getOrderAmt())){
                ((BankInfoViewHolder) holder).container.setVisibility(View.GONE);
            }else{
                ((BankInfoViewHolder) holder).container.setVisibility(View.VISIBLE);
                ((BankInfoViewHolder) holder).amountView
                        .setText(""+rowData.getOrderAmt());
                ((BankInfoViewHolder) holder).dayAmountView
                        .setText(""+rowData.getDayAmt());
            }

        }
    }

    ItemClickListener listener;

}
