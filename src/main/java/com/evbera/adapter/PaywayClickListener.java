package com.evbera.adapter;

import android.view.View;

class PaywayClickListener
  implements View.OnClickListener
{
  final PaywayAdapter adapter;
  
  PaywayClickListener(PaywayAdapter paramPaywayAdapter)
  {
    this.adapter = paramPaywayAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
