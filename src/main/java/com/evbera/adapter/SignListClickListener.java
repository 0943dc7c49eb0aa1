package com.evbera.adapter;

import android.view.View;

class SignListClickListener
  implements View.OnClickListener
{
  final SignListAdapter adapter;
  
  SignListClickListener(SignListAdapter paramSignListAdapter)
  {
    this.adapter = paramSignListAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Reports only the tapped view with a null payload.
    this.adapter.callback.onItemClick(paramView, null);
  }
}
