/*
 * Caches the three text views of a sign list row (name, sign-in count and cash status). They are
 * found once per inflated row so SignListAdapter can fill them on every bind.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SignHolder
  extends RecyclerView.ViewHolder
{
  final SignListAdapter adapter;
  TextView cashStatView;
  TextView nameView;
  TextView signInNumView;
  
  public SignHolder(SignListAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    this.nameView = view.findViewById(2131427492);
    this.signInNumView = view.findViewById(2131427868);
    this.cashStatView = view.findViewById(2131427474);
  }
}
