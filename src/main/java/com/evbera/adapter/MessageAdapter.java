/*
 * Shows MessageBean items as rows with a title, an issue time, a read dot and a body that can
 * expand. The expanded state is kept on the bean, in its letterShowing flag, not on the view, so a
 * recycled row shows whatever the flag says when it is bound. Row taps go through
 * MessageClickListener to the caller's ItemClickListener with null as the second argument. refresh
 * rebinds every row so that changed flags appear.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.MessageBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    ItemClickListener listener;

    private ArrayList<MessageBean> messages;
    private View itemView;

    public MessageAdapter(Context context, ArrayList<MessageBean> beans, ItemClickListener listener) {
        super();
        this.context = context;
        this.messages = beans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null message list gives zero rows instead of throwing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The itemView field is overwritten on each inflation. Only the returned holder keeps a
        // link to the row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {

            holder.itemView.setOnClickListener(new MessageClickListener(this));

            // position always lies within getItemCount, so get cannot go past the end unless the
            // list changed without a notify call.
            MessageBean bean = messages.get(position);

            // Both branches set the visibility and the arrow icon, so a recycled row never keeps
            // the previous message's expanded state.
            if (bean.getLetterShowing()) {
                ((MessageViewHolder) holder).contentView.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).toggleIcon.setImageResource(R.drawable.item_content_toggle_up);
            } else {
                ((MessageViewHolder) holder).contentView.setVisibility(View.GONE);
                ((MessageViewHolder) holder).toggleIcon.setImageResource(R.drawable.item_content_toggle_down);
            }

            // An unread message (readStat "0") shows the red point; any other value shows grey.
            if (("" + bean.getReadStat()).equals("0")) {
                ((MessageViewHolder) holder).readIcon.setImageResource(R.drawable.msg_red_point);
            } else {
                ((MessageViewHolder) holder).readIcon.setImageResource(R.drawable.msg_grey_point);
            }

            ((MessageViewHolder) holder).titleView.setText("" + bean.getTitle());
            ((MessageViewHolder) holder).issueTimeView.setText("" + bean.getIssueTime());
            ((MessageViewHolder) holder).contentView.setText("" + bean.getContent());
        }
    }

    /** Rebinds every row after the list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
