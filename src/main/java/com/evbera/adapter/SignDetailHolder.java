/*
 * Finds a sign-in detail row's time and type text views once per inflated row and keeps them for
 * SignDetailAdapter's binding.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SignDetailHolder
  extends RecyclerView.ViewHolder
{
  final SignDetailAdapter adapter;
  TextView timeView;
  TextView typeView;
  
  public SignDetailHolder(SignDetailAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.timeView = view.findViewById(2131427476);
    this.typeView = view.findViewById(2131427474);
  }
}
