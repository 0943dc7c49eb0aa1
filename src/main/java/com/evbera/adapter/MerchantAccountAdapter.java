/*
 * Shows the merchant rows of one account bloc in a RecyclerView. Each row gets the market name and
 * either the value of getMerMarkAlso or six asterisks when mode equals "no". Holder looks up the
 * two TextViews once per inflated row, so binding only sets text and a click listener. Taps go to
 * the ItemClickListener passed in.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.bean.MyAccountBean.MerInfoDtoListEntity;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

/**
 * The merchants of one account bloc (nested in MyAccountAdapter): market name and amount; mode
 * "no" masks the amount as MyAccountAdapter masks the balance.
 */
public class MerchantAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MerInfoDtoListEntity> merchants;
    private ItemClickListener listener;
    private String mode;

    public MerchantAccountAdapter(Context context, ArrayList<MerInfoDtoListEntity> merchants,
                                  ItemClickListener listener, String mode) {
        this.merchants = merchants;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the nested list shows no rows instead of throwing.
        return merchants == null ? 0 : merchants.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's size attributes apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_merchant_account, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MerInfoDtoListEntity merchant = merchants.get(position);
        ((Holder) holder).nameView.setText(merchant.getMarketName());
        ((Holder) holder).amountView.setText("no".equals(mode) ? "******" : merchant.getMerMarkAlso());
        // The listener is set again on every bind because holders are reused for other positions.
        // The row view is passed as the view and null as the string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, null);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView amountView;

        Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.merchant_name);
            amountView = itemView.findViewById(R.id.merchant_amount);
        }
    }
}
