package com.evbera.adapter;

import android.view.View;

class BillClickListener
  implements View.OnClickListener
{
  final BillAdapter adapter;
  
  BillClickListener(BillAdapter paramBillAdapter)
  {
    this.adapter = paramBillAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload, so the receiver must tell rows apart by
    // the view.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
