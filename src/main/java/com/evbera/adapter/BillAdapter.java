/*
 * Shows balance bill rows of three text fields. Each row inflates item_balance_bill into a
 * TripleTextViewHolder and fills in the type name, amount text and time from the bean at that
 * position. The adapter reads the caller's list directly, so the caller changes that list and
 * notifies.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.BalanceBillListBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

/**
 * Balance history rows: kind of movement, amount and time. A tap goes to callback with the row's
 * view (BillClickListener).
 */
public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a null list counts as zero rows.
     */
    private ArrayList<BalanceBillListBean> bills;
    ItemClickListener callback;

    /** context and type ("0") are what the caller passes; the rows depend on neither. */
    public BillAdapter(Context context, ArrayList<BalanceBillListBean> bills, ItemClickListener callback,
                       String type) {
        this.bills = bills;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_bill, parent, false);
        return new TripleTextViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BalanceBillListBean bill = bills.get(position);
        ((TripleTextViewHolder) holder).firstView.setText(bill.getTransTypeName());
        ((TripleTextViewHolder) holder).secondView.setText(bill.getStrTransAmt());
        ((TripleTextViewHolder) holder).thirdView.setText(bill.getTransTime());
        // A new listener is set on every bind because the view may be recycled for another row.
        holder.itemView.setOnClickListener(new BillClickListener(this));
    }
}
