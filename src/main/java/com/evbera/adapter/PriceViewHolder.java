/*
 * Holds the price and amount text views of one PriceAdapter row; the holder is kept in that row's
 * tag.
 */
package com.evbera.adapter;

import android.widget.TextView;

final class PriceViewHolder
{
  public TextView amountView;
  public TextView priceView;
  final PriceAdapter adapter;
  
  PriceViewHolder(PriceAdapter adapter)
  {
    this.adapter = adapter;
  }
}
