/*
 * Forwards a sign-in detail row tap to the adapter's callback, with the tapped view and a null
 * data argument.
 */
package com.evbera.adapter;

import android.view.View;

class SignDetailClickListener
  implements View.OnClickListener
{
  final SignDetailAdapter adapter;
  
  SignDetailClickListener(SignDetailAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.callback.onItemClick(view, null);
  }
}
