package com.evbera.adapter;

import android.view.View;
import android.widget.TextView;

import com.evbera.bean.BankcardTopBean;

public class BankcardTopHolder
  extends BankcardHolder
{
  final BankcardAdapter adapter4;
  TextView blocNameView;
  TextView detailView;
  
  public BankcardTopHolder(BankcardAdapter paramBankcardAdapter, View paramView)
  {
    super(paramBankcardAdapter, paramView);
    this.adapter4 = paramBankcardAdapter;
    this.blocNameView = ((TextView)paramView.findViewById(2131427509));
    this.detailView = ((TextView)paramView.findViewById(2131427717));
  }
  
  @Override
  public void bindData(Object paramObject)
  {
    // The adapter uses this holder only for BankcardTopBean elements.
    bindTop((BankcardTopBean)paramObject);
  }
  
  public void bindTop(BankcardTopBean paramBankcardTopBean)
  {
    // The listener is rebuilt on each bind, so a recycled row forwards its current bean. Only the
    // detail view is clickable.
    this.detailView.setOnClickListener(new BankcardTopClickListener(this, paramBankcardTopBean));
    this.blocNameView.setText("" + paramBankcardTopBean.getBlocName());
  }
}
