/*
 * Caches a search result row's name and distance text views, looked up once per inflated row, for
 * SearchShopAdapter to fill on each bind.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SearchShopHolder
  extends RecyclerView.ViewHolder
{
  final SearchShopAdapter adapter;
  TextView distanceView;
  TextView nameView;
  
  public SearchShopHolder(SearchShopAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.nameView = view.findViewById(2131427492);
    this.distanceView = view.findViewById(2131427867);
  }
}
