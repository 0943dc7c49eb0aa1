/*
 * Reports a market row tap to the adapter's market listener. It passes the entity's merBlocId and
 * its marketId, turned into a string by concatenation; the third argument is null.
 */
package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.NewBankcardBean;

class MarketClickListener
  implements View.OnClickListener
{
  final NewBankcardBean.MarketEntity entity;
  final MarketHolder holder;
  
  MarketClickListener(MarketHolder holder, NewBankcardBean.MarketEntity entity)
  {
    this.holder = holder;
    this.entity = entity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.adapter.marketCallback.onItemClick(this.entity.getMerBlocId(), this.entity.getMarketId() + "", null);
  }
}
