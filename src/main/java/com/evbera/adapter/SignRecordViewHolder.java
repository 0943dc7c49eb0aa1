/*
 * Caches the name, mobile, time and label text views of one sign-record row. The adapter rewrites
 * the label on each bind according to its mode.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evbera.R;

class SignRecordViewHolder extends RecyclerView.ViewHolder {
    final SignRecordAdapter owner;

    TextView nameView;
    TextView mobileView;
    TextView timeView;

    TextView labelView;


    public SignRecordViewHolder(SignRecordAdapter adapter,
                                        View itemView) {
        super(itemView);
        owner = adapter;

        nameView = itemView.findViewById(R.id.view_name);
        timeView = itemView.findViewById(R.id.view_time);
        // The mobile text uses view_mobile, the same id the receive-time row uses for its time
        // text.
        mobileView = itemView.findViewById(R.id.view_mobile);

        labelView = itemView.findViewById(R.id.view_label);

    }

}
