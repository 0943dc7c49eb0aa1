/*
 * Base holder for the bank card row types. It keeps the owning adapter so click handlers can reach
 * its listeners, and subclasses implement bindData.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BankcardHolder<DATA>
  extends RecyclerView.ViewHolder
{
  final BankcardAdapter adapter;
  
  public BankcardHolder(BankcardAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
  }
  
  public abstract void bindData(DATA paramDATA);
}
