/*
 * Row click handler for order bills. Its onClick does nothing, so a row tap triggers no callback.
 */
package com.evbera.adapter;

import android.view.View;

class OrderBillClickListener
  implements View.OnClickListener
{
  final OrderBillAdapter adapter;
  
  OrderBillClickListener(OrderBillAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view) {}
}
