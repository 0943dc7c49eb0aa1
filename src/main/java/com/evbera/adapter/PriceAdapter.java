/*
 * Supplies price options to an AdapterView from a list of string maps, reading each map's "value"
 * and "amt" keys. getView reuses a recycled row when given one, taking its PriceViewHolder from
 * the tag. It then styles the row by displayMode: "1" gives every row one style, and "2"
 * highlights the row at selectedIndex.
 */
package com.evbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public class PriceAdapter
  extends BaseAdapter
{
  private Context context;
  private List<HashMap<String, String>> data;
  private String displayMode;
  /**
   * -1 matches no position, so in mode "2" every row starts with the unselected style.
   */
  private int selectedIndex = -1;
  
  public PriceAdapter(Context context, List<HashMap<String, String>> data)
  {
    this.context = context;
    this.data = data;
  }
  
  @Override
  public int getCount()
  {
    return this.data.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.data.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    PriceViewHolder holder;
    if (view == null)
    {
      holder = new PriceViewHolder(this);
      view = LayoutInflater.from(this.context).inflate(2130903152, null);
      holder.priceView = view.findViewById(2131427497);
      holder.amountView = view.findViewById(2131427827);
      // The tag carries the holder to later calls that recycle this view, and the else branch
      // reads it back.
      view.setTag(holder);
    }
    else
    {
      holder = (PriceViewHolder)view.getTag();
    }
    // Example: value "50" and amt "49.5" show as 50元 and 售价:49.5元 (sale price). A missing key
    // shows as null.
    holder.priceView.setText(this.data.get(position).get("value") + "元");
    holder.amountView.setText("售价:" + this.data.get(position).get("amt") + "元");
    // Comparing from the literal side accepts a null displayMode. For any value other than "1" or
    // "2", the row's background and text colours are left as they were.
    if ("1".equals(this.displayMode))
    {
      view.setBackgroundResource(2130837835);
      holder.priceView.setTextColor(this.context.getResources().getColor(2131361819));
      holder.amountView.setTextColor(this.context.getResources().getColor(2131361819));
    }
    else if ("2".equals(this.displayMode))
    {
      if (position == this.selectedIndex)
      {
        view.setBackgroundResource(2130837837);
        holder.priceView.setTextColor(this.context.getResources().getColor(2131361822));
        holder.amountView.setTextColor(this.context.getResources().getColor(2131361822));
      }
      else
      {
        view.setBackgroundResource(2130837836);
        holder.priceView.setTextColor(this.context.getResources().getColor(2131361821));
        holder.amountView.setTextColor(this.context.getResources().getColor(2131361821));
      }
    }
    return view;
  }
}
