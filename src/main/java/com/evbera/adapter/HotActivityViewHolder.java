package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

/**
 * Holds the five views of one hot-activity row, looked up once, so that binding does not repeat
 * findViewById.
 */
class HotActivityViewHolder extends RecyclerView.ViewHolder {
    final HotActivityAdapter adapter;

    ImageView imageView;
    TextView nameView;
    TextView stockView;
    TextView dateView;
    TextView priceView;

    /**
     * The lookups run once per inflated row. An id missing from the layout leaves its field null,
     * and the adapter's bind then throws.
     */
    public HotActivityViewHolder(HotActivityAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        imageView = v.findViewById(R.id.iv_activity);
        priceView = v.findViewById(R.id.tv_team_name_2);
        stockView = v.findViewById(R.id.tv_stock);
        dateView = v.findViewById(R.id.tv_receive_date);
        nameView = v.findViewById(R.id.tv_activity_title);
    }
}
