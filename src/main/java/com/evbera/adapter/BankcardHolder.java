package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for every bankcard row. bindData receives the raw list element at the row's
 * position.
 */
public abstract class BankcardHolder<DATA>
  extends RecyclerView.ViewHolder
{
  final BankcardAdapter adapter;
  
  public BankcardHolder(BankcardAdapter paramBankcardAdapter, View paramView)
  {
    super(paramView);
    this.adapter = paramBankcardAdapter;
  }
  
  public abstract void bindData(DATA paramDATA);
}
