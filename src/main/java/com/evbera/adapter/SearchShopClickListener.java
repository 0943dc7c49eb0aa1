/*
 * Sends a shop row tap to the search adapter's callback as the clicked view plus a null data
 * argument.
 */
package com.evbera.adapter;

import android.view.View;

class SearchShopClickListener
  implements View.OnClickListener
{
  final SearchShopAdapter adapter;
  
  SearchShopClickListener(SearchShopAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
