/*
 * Lists sign records in a RecyclerView. Each SignRecordBean fills the user name, mobile number and
 * time of a SignRecordViewHolder. A mode string picks the label shown beside the time, so the same
 * rows serve two kinds of record. Taps go through a SignRecordClickListener to the constructor's
 * listener.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.SignRecordBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class SignRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<SignRecordBean> records;
    private View rowView;

    /**
     * Defaults to "1". It must stay non-null, because binding calls equals on it.
     */
    private String mode="1";

    public SignRecordAdapter(Context context, ArrayList<SignRecordBean> records,
                             ItemClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_signrecord_normal, parent, false);
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new SignRecordViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SignRecordViewHolder) {

            // The listener is recreated on each bind and carries no position.
            holder.itemView.setOnClickListener(new SignRecordClickListener(this));

            SignRecordBean rowData = records.get(position);

            ((SignRecordViewHolder) holder).nameView.setText(""
                    + rowData.getUserName());
            ((SignRecordViewHolder) holder).mobileView.setText(""
                    + rowData.getUserMp());
            ((SignRecordViewHolder) holder).timeView.setText(""
                    + rowData.getSignInTime());

            // Mode "1" uses the first label text and any other value the second. The label is set
            // on every bind, so recycled rows follow the current mode.
            if(mode.equals("1")){
                ((SignRecordViewHolder) holder).labelView.setText("签到时间");
            }else{
                ((SignRecordViewHolder) holder).labelView.setText("兑奖时间");
            }

        }
    }

    ItemClickListener listener;

    /**
     * Affects only rows bound after the call. Rows already shown keep their label until they are
     * rebound.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
