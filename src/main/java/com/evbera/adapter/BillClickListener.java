/*
 * Forwards a click to a BillAdapter's callback, passing the clicked view and null as the data.
 */
package com.evbera.adapter;

import android.view.View;

class BillClickListener
  implements View.OnClickListener
{
  final BillAdapter adapter;
  
  BillClickListener(BillAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
