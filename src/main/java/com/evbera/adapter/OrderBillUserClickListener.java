package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.OrderBillBean;

class OrderBillUserClickListener
  implements View.OnClickListener
{
  final OrderBillAdapter adapter;
  final OrderBillBean bean;
  
  OrderBillUserClickListener(OrderBillAdapter paramOrderBillAdapter, OrderBillBean paramOrderBillBean)
  {
    this.adapter = paramOrderBillAdapter;
    this.bean = paramOrderBillBean;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Hands the tapped phone view and the bill's user phone number to the adapter's callback.
    this.adapter.callback.onItemClick(paramView, this.bean.getUserMp());
  }
}
