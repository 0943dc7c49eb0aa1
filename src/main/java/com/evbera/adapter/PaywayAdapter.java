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
  private View itemView;
  /**
   * Position of the checked pay way, starting at the first row. setSelectedPosition does not
   * redraw, so callers must notify the adapter afterwards.
   */
  private int selectedPosition = 0;
  
  public PaywayAdapter(Context paramContext, ArrayList<PaywayListBean> paramArrayList, ItemClickListener paramItemClickListener, String paramString)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.callback = paramItemClickListener;
    this.flag = paramString;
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
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    this.itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903175, paramViewGroup, false);
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    return new PaywayHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if (!(paramViewHolder instanceof PaywayHolder)) {
      return;
    }
    paramViewHolder.itemView.setOnClickListener(new PaywayClickListener(this));
    // The check image is set on every bind, checked or not, so a recycled row never shows a stale
    // check.
    if (this.selectedPosition == paramInt) {
      ((PaywayHolder)paramViewHolder).checkView.setImageResource(2130837820);
    } else {
      ((PaywayHolder)paramViewHolder).checkView.setImageResource(2130837819);
    }
    PaywayListBean localObject = (PaywayListBean)this.items.get(paramInt);
    // Only pay type ids "1" and "2" get an icon, name, color and visible check. Rows with other
    // ids skip those updates. A null id throws.
    String str = localObject.getPayTypeId();
    if (str.equals("1"))
    {
      ((PaywayHolder)paramViewHolder).iconView.setImageResource(2130837822);
      ((PaywayHolder)paramViewHolder).nameView.setText(localObject.getPayTypeName());
      ((PaywayHolder)paramViewHolder).nameView.setTextColor(Color.parseColor("#333333"));
      ((PaywayHolder)paramViewHolder).checkView.setVisibility(0);
      return;
    }
    if (str.equals("2"))
    {
      ((PaywayHolder)paramViewHolder).iconView.setImageResource(2130837818);
      ((PaywayHolder)paramViewHolder).nameView.setText(localObject.getPayTypeName());
      ((PaywayHolder)paramViewHolder).nameView.setTextColor(Color.parseColor("#333333"));
      ((PaywayHolder)paramViewHolder).checkView.setVisibility(0);
      return;
    }
  }
  
  /**
   * Takes effect on the next bind of each row.
   */
  public void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
  }
}
