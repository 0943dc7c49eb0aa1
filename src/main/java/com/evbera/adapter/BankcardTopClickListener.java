/*
 * Handles a tap on a top row's detail view. It passes the bound bean's merBlocId as the middle
 * argument of the adapter's top listener, with null in the other two slots.
 */
package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.BankcardTopBean;

class BankcardTopClickListener
  implements View.OnClickListener
{
  final BankcardTopBean bean;
  final BankcardTopHolder holder;
  
  BankcardTopClickListener(BankcardTopHolder holder, BankcardTopBean bean)
  {
    this.holder = holder;
    this.bean = bean;
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.adapter.topCallback.onItemClick(null, this.bean.getMerBlocId(), null);
  }
}
