package com.evbera.adapter;

import android.view.View;

class OrderBillClickListener
  implements View.OnClickListener
{
  final OrderBillAdapter adapter;
  
  OrderBillClickListener(OrderBillAdapter paramOrderBillAdapter)
  {
    this.adapter = paramOrderBillAdapter;
  }
  
  /**
   * A row tap on an order bill does nothing. Only the phone field reports to the callback.
   */
  @Override
  public void onClick(View paramView) {}
}
