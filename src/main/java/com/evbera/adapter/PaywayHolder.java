/*
 * Caches a payment row's icon, name and check image views, found once per inflated row, so
 * PaywayAdapter can update them on every bind.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PaywayHolder
  extends RecyclerView.ViewHolder
{
  final PaywayAdapter adapter;
  ImageView checkView;
  ImageView iconView;
  TextView nameView;
  
  public PaywayHolder(PaywayAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.iconView = view.findViewById(2131427471);
    this.nameView = view.findViewById(2131427474);
    this.checkView = view.findViewById(2131427861);
  }
}
