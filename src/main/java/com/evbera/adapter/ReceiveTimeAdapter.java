/*
 * Lists receive-time slots as "begin-end" text in a RecyclerView, one RecieveTimeBean per
 * ReceiveTimeViewHolder. The row at selectedPosition gets one text color and every other row
 * another. setSelectedPosition changes that row, and the list must then be refreshed to redraw.
 * Taps go through a ReceiveTimeClickListener to the constructor's listener.
 */
package com.evbera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.RecieveTimeBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.List;

public class ReceiveTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecieveTimeBean> times;
    private View rowView;
    /**
     * Zero-based and starts at the first slot, with no offset, unlike the coupon list.
     */
    private int selectedPosition=0;

    public ReceiveTimeAdapter(Context context, List<RecieveTimeBean> times, ItemClickListener listener) {
        this.context = context;
        this.times = times;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return times == null ? 0 : times.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recievetime, parent, false);
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new ReceiveTimeViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiveTimeViewHolder) {

            // The listener is recreated on each bind and carries no position.
            holder.itemView.setOnClickListener(new ReceiveTimeClickListener(this));

            ((ReceiveTimeViewHolder) holder).timeView
                    .setText(times.get(position).getBegTime()+"-"+times.get(position).getEndTime());
            // Example: begin "09:00" and end "11:00" read "09:00-11:00". Both branches set a
            // color, because a reused holder keeps the color from its last bind.
            if(selectedPosition==position) {
                ((ReceiveTimeViewHolder) holder).timeView.setTextColor(Color.parseColor("#333333"));
            }else{
                ((ReceiveTimeViewHolder) holder).timeView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    ItemClickListener listener;

    public void setSelectedPosition(int selectedPosition) {
        // A zero-based position that takes effect on the next bind.
        this.selectedPosition = selectedPosition;
    }
}
