/*
 * Forwards any payment row tap to the adapter's callback, with the clicked view and null data.
 */
package com.evbera.adapter;

import android.view.View;

class PaywayClickListener
  implements View.OnClickListener
{
  final PaywayAdapter adapter;
  
  PaywayClickListener(PaywayAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
