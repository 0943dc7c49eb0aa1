package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the name and distance text views once per row view.
 */
class ShopListHolder
  extends RecyclerView.ViewHolder
{
  final ShopListAdapter adapter;
  TextView distanceView;
  TextView nameView;
  
  public ShopListHolder(ShopListAdapter paramShopListAdapter, View paramView)
  {
    super(paramView);
    this.adapter = paramShopListAdapter;
    this.nameView = ((TextView)paramView.findViewById(2131427492));
    this.distanceView = ((TextView)paramView.findViewById(2131427867));
  }
}
