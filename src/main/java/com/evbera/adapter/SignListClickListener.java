/*
 * Passes a sign list row tap to the adapter's callback as the tapped view, with null for the data.
 */
package com.evbera.adapter;

import android.view.View;

class SignListClickListener
  implements View.OnClickListener
{
  final SignListAdapter adapter;
  
  SignListClickListener(SignListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
