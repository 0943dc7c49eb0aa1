package com.evbera.adapter;

import android.view.View;

class SignDetailClickListener
  implements View.OnClickListener
{
  final SignDetailAdapter adapter;
  
  SignDetailClickListener(SignDetailAdapter paramSignDetailAdapter)
  {
    this.adapter = paramSignDetailAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
