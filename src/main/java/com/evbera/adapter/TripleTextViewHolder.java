/*
 * Caches three text views of a row, found under view_first, view_label and view_third. It also
 * keeps the BillAdapter that created it.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evbera.R;

class TripleTextViewHolder extends RecyclerView.ViewHolder {
    final BillAdapter owner;

    TextView firstView;
    TextView secondView;
    TextView thirdView;

    public TripleTextViewHolder(BillAdapter adapter,
                                    View itemView) {
        super(itemView);
        owner = adapter;

        firstView = itemView.findViewById(R.id.view_first);
        // The middle view is read from the id view_label.
        secondView = itemView.findViewById(R.id.view_label);
        thirdView = itemView.findViewById(R.id.view_third);
    }

}
