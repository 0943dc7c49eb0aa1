package com.evbera.adapter;

import android.view.View;

class ShopListClickListener
  implements View.OnClickListener
{
  final ShopListAdapter adapter;
  
  ShopListClickListener(ShopListAdapter paramShopListAdapter)
  {
    this.adapter = paramShopListAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
