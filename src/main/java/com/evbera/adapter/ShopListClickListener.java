/*
 * Passes a shop list row tap to the adapter's callback, giving the tapped view and null for the
 * data.
 */
package com.evbera.adapter;

import android.view.View;

class ShopListClickListener
  implements View.OnClickListener
{
  final ShopListAdapter adapter;
  
  ShopListClickListener(ShopListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
