/*
 * Holds the icon, label and arrow views of one pay-method row. It is stored as the row's tag for
 * reuse.
 */
package com.evbera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PayMethodViewHolder {

    final PayMethodAdapter owner;

    PayMethodViewHolder(PayMethodAdapter adapter) {
        owner = adapter;
    }

    public ImageView icon;
    public TextView label;
    public ImageView arrowIcon;
}
