package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

/**
 * Holds the title, time, body, read-dot and toggle views of one message row, looked up once per
 * inflated row.
 */
class MessageViewHolder extends RecyclerView.ViewHolder {
    final MessageAdapter adapter;

    TextView titleView;
    TextView issueTimeView;
    TextView contentView;
    ImageView readIcon;
    ImageView toggleIcon;

    /**
     * An id missing from list_item_message leaves its field null, and MessageAdapter's bind then
     * throws when it uses that field.
     */
    public MessageViewHolder(MessageAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        titleView = v.findViewById(R.id.tv_msg_title);
        issueTimeView = v.findViewById(R.id.tv_receive_date);
        contentView = v.findViewById(R.id.tv_msg_content);
        readIcon = v.findViewById(R.id.iv_msg_read);
        toggleIcon = v.findViewById(R.id.iv_msg_toggle);
    }
}
