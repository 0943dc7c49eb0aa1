/*
 * Keeps a top row's name and detail text views, found once per inflated row, and binds a
 * BankcardTopBean to them.
 */
package com.evbera.adapter;

import android.view.View;
import android.widget.TextView;

import com.evbera.bean.BankcardTopBean;

public class BankcardTopHolder
  extends BankcardHolder
{
  TextView blocNameView;
  TextView detailView;
  
  public BankcardTopHolder(BankcardAdapter adapter, View view)
  {
    super(adapter, view);
    this.blocNameView = view.findViewById(2131427509);
    this.detailView = view.findViewById(2131427717);
  }
  
  @Override
  public void bindData(Object data)
  {
    bindTop((BankcardTopBean)data);
  }
  
  public void bindTop(BankcardTopBean bean)
  {
    // A new listener is made on each bind, so a recycled row reports the bean it now shows rather
    // than an earlier one.
    this.detailView.setOnClickListener(new BankcardTopClickListener(this, bean));
    this.blocNameView.setText("" + bean.getBlocName());
  }
}
