package com.evbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class PriceAdapter
  extends BaseAdapter
{
  private Context context;
  private List<HashMap<String, String>> data;
  private String displayMode;
  /**
   * -1 matches no position, so in mode "2" every cell draws unselected until this index holds a
   * real position.
   */
  private int selectedIndex = -1;
  
  public PriceAdapter(Context paramContext, List<HashMap<String, String>> paramList)
  {
    this.context = paramContext;
    this.data = paramList;
  }
  
  @Override
  public int getCount()
  {
    // A null list throws here, so callers must pass one.
    return this.data.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.data.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PriceViewHolder localPriceViewHolder;
    // Reuses the view it is given. The holder travels in the view's tag, so every view returned
    // here must carry a PriceViewHolder tag.
    if (paramView == null)
    {
      localPriceViewHolder = new PriceViewHolder(this);
      // Inflated with no parent, so the root layout params from the layout file are not applied.
      paramView = LayoutInflater.from(this.context).inflate(2130903152, null);
      localPriceViewHolder.priceView = ((TextView)paramView.findViewById(2131427497));
      localPriceViewHolder.amountView = ((TextView)paramView.findViewById(2131427827));
      paramView.setTag(localPriceViewHolder);
    }
    else
    {
      localPriceViewHolder = (PriceViewHolder)paramView.getTag();
    }
    // Each map needs "value" and "amt" keys; a missing key shows "null元". For value "50" and amt
    // "49.8" the cell reads "50元" and "售价:49.8元".
    localPriceViewHolder.priceView.setText((String)((HashMap)this.data.get(paramInt)).get("value") + "元");
    localPriceViewHolder.amountView.setText("售价:" + (String)((HashMap)this.data.get(paramInt)).get("amt") + "元");
    // Mode "1" draws one fixed style and mode "2" highlights selectedIndex. Any other mode,
    // including null, leaves the background and colors as the reused view already had them.
    if ("1".equals(this.displayMode))
    {
      paramView.setBackgroundResource(2130837835);
      localPriceViewHolder.priceView.setTextColor(this.context.getResources().getColor(2131361819));
      localPriceViewHolder.amountView.setTextColor(this.context.getResources().getColor(2131361819));
    }
    else if ("2".equals(this.displayMode))
    {
      if (paramInt == this.selectedIndex)
      {
        paramView.setBackgroundResource(2130837837);
        localPriceViewHolder.priceView.setTextColor(this.context.getResources().getColor(2131361822));
        localPriceViewHolder.amountView.setTextColor(this.context.getResources().getColor(2131361822));
      }
      else
      {
        paramView.setBackgroundResource(2130837836);
        localPriceViewHolder.priceView.setTextColor(this.context.getResources().getColor(2131361821));
        localPriceViewHolder.amountView.setTextColor(this.context.getResources().getColor(2131361821));
      }
    }
    return paramView;
  }
}
