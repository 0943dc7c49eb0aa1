/*
 * Looks up once and keeps the parts of one coupon row: the mark icon, the texts for price, start
 * price, activity name, overall and validity, and the background container.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.R;

class CouponViewHolder extends RecyclerView.ViewHolder {
    final CouponAdapter owner;

    ImageView iconView;
    TextView priceView;
    TextView startPriceView;
    TextView activityNameView;
    TextView validityView;
    TextView overallView;
    LinearLayout container;

    public CouponViewHolder(CouponAdapter adapter,
                                    View itemView) {
        super(itemView);
        owner = adapter;

        iconView = itemView.findViewById(R.id.view_icon);
        // The price text is read from view_label.
        priceView = itemView.findViewById(R.id.view_label);
        validityView = itemView.findViewById(R.id.view_validity);
        // This explicit cast matches what the generic findViewById already infers for the other
        // fields.
        activityNameView = (TextView) itemView
                .findViewById(R.id.view_activity_name);
        startPriceView = itemView.findViewById(R.id.view_start_price);
        overallView = itemView.findViewById(R.id.view_overall);
        container = itemView.findViewById(R.id.view_container);
    }

}
