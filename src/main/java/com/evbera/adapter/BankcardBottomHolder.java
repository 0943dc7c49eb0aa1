package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.BankcardBottomBean;

public class BankcardBottomHolder
  extends BankcardHolder
{
  final BankcardAdapter adapter2;
  
  public BankcardBottomHolder(BankcardAdapter paramBankcardAdapter, View paramView)
  {
    super(paramBankcardAdapter, paramView);
    this.adapter2 = paramBankcardAdapter;
  }
  
  /**
   * Binds nothing, so the bottom row shows its layout as inflated.
   */
  public void bindBottom(BankcardBottomBean paramBankcardBottomBean) {}
  
  @Override
  public void bindData(Object paramObject)
  {
    // The adapter uses this holder only for BankcardBottomBean elements.
    bindBottom((BankcardBottomBean)paramObject);
  }
}
