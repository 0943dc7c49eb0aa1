/*
 * Binds a market entity to a row: the market name and bank card number as text, plus a click
 * listener on the container view.
 */
package com.evbera.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.bean.NewBankcardBean;

public class MarketHolder
  extends BankcardHolder
{
  TextView cardNoView;
  LinearLayout container;
  TextView marketNameView;
  
  public MarketHolder(BankcardAdapter adapter, View view)
  {
    super(adapter, view);
    this.container = view.findViewById(2131427513);
    this.marketNameView = view.findViewById(2131427475);
    this.cardNoView = view.findViewById(2131427840);
  }
  
  @Override
  public void bindData(Object data)
  {
    bindMarket((NewBankcardBean.MarketEntity)data);
  }
  
  public void bindMarket(NewBankcardBean.MarketEntity entity)
  {
    // Concatenation turns each getter's result into text, so a null result displays as the word
    // null.
    this.marketNameView.setText("" + entity.getMarketName());
    this.cardNoView.setText("" + entity.getBankCardNo());
    // Rebinding replaces the listener, so taps on a recycled row carry the entity it currently
    // shows.
    this.container.setOnClickListener(new MarketClickListener(this, entity));
  }
}
