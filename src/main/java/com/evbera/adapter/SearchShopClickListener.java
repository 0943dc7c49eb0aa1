package com.evbera.adapter;

import android.view.View;

class SearchShopClickListener
  implements View.OnClickListener
{
  final SearchShopAdapter adapter;
  
  SearchShopClickListener(SearchShopAdapter paramSearchShopAdapter)
  {
    this.adapter = paramSearchShopAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
