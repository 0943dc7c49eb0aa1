package com.evbera.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.bean.NewBankcardBean;

public class MarketHolder
  extends BankcardHolder
{
  final BankcardAdapter adapter3;
  TextView cardNoView;
  LinearLayout container;
  TextView marketNameView;
  
  public MarketHolder(BankcardAdapter paramBankcardAdapter, View paramView)
  {
    super(paramBankcardAdapter, paramView);
    this.adapter3 = paramBankcardAdapter;
    this.container = ((LinearLayout)paramView.findViewById(2131427513));
    this.marketNameView = ((TextView)paramView.findViewById(2131427475));
    this.cardNoView = ((TextView)paramView.findViewById(2131427840));
  }
  
  @Override
  public void bindData(Object paramObject)
  {
    // Every element that is not a top or bottom bean arrives here, so it must be a MarketEntity.
    bindMarket((NewBankcardBean.MarketEntity)paramObject);
  }
  
  public void bindMarket(NewBankcardBean.MarketEntity paramMarketEntity)
  {
    // Prefixing "" turns a null name or card number into the text "null" instead of passing null.
    this.marketNameView.setText("" + paramMarketEntity.getMarketName());
    this.cardNoView.setText("" + paramMarketEntity.getBankCardNo());
    // A new listener is attached on every bind, so a recycled row reports the entity it now shows.
    this.container.setOnClickListener(new MarketClickListener(this, paramMarketEntity));
  }
}
