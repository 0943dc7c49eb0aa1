/*
 * Binds bottom-row items of the bank card list. The cast in bindData requires a
 * BankcardBottomBean, and bindBottom sets nothing on the view.
 */
package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.BankcardBottomBean;

public class BankcardBottomHolder
  extends BankcardHolder
{
  
  public BankcardBottomHolder(BankcardAdapter adapter, View view)
  {
    super(adapter, view);
  }
  
  public void bindBottom(BankcardBottomBean bean) {}
  
  @Override
  public void bindData(Object data)
  {
    bindBottom((BankcardBottomBean)data);
  }
}
