/*
 * On a tap, passes the clicked view and the bound bill's getUserMp value to the order adapter's
 * callback. This is the same value the row's phone view shows.
 */
package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.OrderBillBean;

class OrderBillUserClickListener
  implements View.OnClickListener
{
  final OrderBillAdapter adapter;
  final OrderBillBean bean;
  
  OrderBillUserClickListener(OrderBillAdapter adapter, OrderBillBean bean)
  {
    this.adapter = adapter;
    this.bean = bean;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, this.bean.getUserMp());
  }
}
