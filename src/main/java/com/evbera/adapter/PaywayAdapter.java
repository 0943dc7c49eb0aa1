/*
 * Shows payment methods as rows with an icon, a name and a check image, and marks the row at
 * selectedPosition as chosen. Selection is held only as an index: setSelectedPosition stores it,
 * and the check images change when rows are next bound. Every row tap reaches the callback through
 * PaywayClickListener.
 */
package com.evbera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.PaywayListBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class PaywayAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private String flag;
  private ArrayList<PaywayListBean> items;
  /**
   * The last row inflated, overwritten on each onCreateViewHolder call.
   */
  private View itemView;
  /**
   * Starts at 0, so the first row shows as checked until another index is set.
   */
  private int selectedPosition = 0;
  
  public PaywayAdapter(Context context, ArrayList<PaywayListBean> list, ItemClickListener listener, String flag)
  {
    this.context = context;
    this.items = list;
    this.callback = listener;
    this.flag = flag;
  }
  
  @Override
  public int getItemCount()
  {
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903175, parent, false);
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new PaywayHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if (!(holder instanceof PaywayHolder)) {
      return;
    }
    holder.itemView.setOnClickListener(new PaywayClickListener(this));
    // Example: with selectedPosition 2, row 2 gets the selected check image and every other row
    // gets the unselected one. Both branches set the image, so a recycled row does not keep an old
    // check.
    if (this.selectedPosition == position) {
      ((PaywayHolder)holder).checkView.setImageResource(2130837820);
    } else {
      ((PaywayHolder)holder).checkView.setImageResource(2130837819);
    }
    PaywayListBean item = this.items.get(position);
    String str = item.getPayTypeId();
    // getPayTypeId must be non-null. Only ids "1" and "2" get an icon, name, text colour and
    // visible check; for any other id the method returns after setting the check image.
    if (str.equals("1"))
    {
      ((PaywayHolder)holder).iconView.setImageResource(2130837822);
      ((PaywayHolder)holder).nameView.setText(item.getPayTypeName());
      ((PaywayHolder)holder).nameView.setTextColor(Color.parseColor("#333333"));
      ((PaywayHolder)holder).checkView.setVisibility(View.VISIBLE);
      return;
    }
    if (str.equals("2"))
    {
      ((PaywayHolder)holder).iconView.setImageResource(2130837818);
      ((PaywayHolder)holder).nameView.setText(item.getPayTypeName());
      ((PaywayHolder)holder).nameView.setTextColor(Color.parseColor("#333333"));
      ((PaywayHolder)holder).checkView.setVisibility(View.VISIBLE);
      return;
    }
  }
  
  /**
   * Stores the index only. The caller has to get the rows rebound, for example with
   * notifyDataSetChanged, before the new check appears.
   */
  public void setSelectedPosition(int selectedPosition)
  {
    this.selectedPosition = selectedPosition;
  }
}
