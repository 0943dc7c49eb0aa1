package com.evbera.view.divider;

import android.view.View;

/** Row click of a RecyclerView adapter; most adapters pass null as data, so the row comes from the view. */
public interface ItemClickListener {
    void onItemClick(View view, String data);
}
