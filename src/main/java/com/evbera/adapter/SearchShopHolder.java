package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the name and distance text views once per row view.
 */
class SearchShopHolder
  extends RecyclerView.ViewHolder
{
  final SearchShopAdapter adapter;
  TextView distanceView;
  TextView nameView;
  
  public SearchShopHolder(SearchShopAdapter paramSearchShopAdapter, View paramView)
  {
    super(paramView);
    this.adapter = paramSearchShopAdapter;
    this.nameView = ((TextView)paramView.findViewById(2131427492));
    this.distanceView = ((TextView)paramView.findViewById(2131427867));
  }
}
