/*
 * Caches the six text views of an order bill row, looked up once when the holder is created.
 * OrderBillAdapter can then fill them on every bind without searching the view tree.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class OrderBillHolder
  extends RecyclerView.ViewHolder
{
  final OrderBillAdapter adapter;
  TextView countView;
  TextView goodView;
  TextView nameView;
  TextView phoneView;
  TextView priceView;
  TextView timeView;
  
  public OrderBillHolder(OrderBillAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.nameView = view.findViewById(2131427553);
    this.phoneView = view.findViewById(2131427858);
    this.goodView = view.findViewById(2131427831);
    this.countView = view.findViewById(2131427832);
    this.priceView = view.findViewById(2131427497);
    this.timeView = view.findViewById(2131427476);
  }
}
