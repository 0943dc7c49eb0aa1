package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SearchShopBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

/**
 * One row per SearchShopBean showing the shop name and distance text.
 */
public class SearchShopAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SearchShopBean> items;
  private View itemView;
  
  public SearchShopAdapter(Context paramContext, ArrayList<SearchShopBean> paramArrayList, ItemClickListener paramItemClickListener)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.callback = paramItemClickListener;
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
    this.itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903216, paramViewGroup, false);
    // Width matches the parent (-1) and height wraps the content (-2).
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    return new SearchShopHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if ((paramViewHolder instanceof SearchShopHolder))
    {
      paramViewHolder.itemView.setOnClickListener(new SearchShopClickListener(this));
      // A null name or distance shows as "null" because of the "" prefix. A null list shows as
      // empty via getItemCount.
      SearchShopBean localSearchShopBean = (SearchShopBean)this.items.get(paramInt);
      ((SearchShopHolder)paramViewHolder).nameView.setText("" + localSearchShopBean.getCmpsName());
      ((SearchShopHolder)paramViewHolder).distanceView.setText("" + localSearchShopBean.getDistanceShow());
    }
  }
}
