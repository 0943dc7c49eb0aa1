/*
 * Shows a list of SearchShopBean entries, each row giving the shop's getCmpsName and
 * getDistanceShow as text. All rows share one layout. ShopListHolder caches the two views, and
 * ShopListClickListener forwards taps to the stored callback without any row data.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SearchShopBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class ShopListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SearchShopBean> items;
  /**
   * Set to the newest inflated row on each create call; holders keep their own reference.
   */
  private View itemView;
  
  public ShopListAdapter(Context context, ArrayList<SearchShopBean> list, ItemClickListener listener)
  {
    this.context = context;
    this.items = list;
    this.callback = listener;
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
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903178, parent, false);
    // Replacing the layout params makes each row full width, with a height fitted to its content.
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new ShopListHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof ShopListHolder))
    {
      holder.itemView.setOnClickListener(new ShopListClickListener(this));
      // Concatenation below renders a null getter result as the text null.
      SearchShopBean shop = this.items.get(position);
      ((ShopListHolder)holder).nameView.setText("" + shop.getCmpsName());
      ((ShopListHolder)holder).distanceView.setText("" + shop.getDistanceShow());
    }
  }
}
