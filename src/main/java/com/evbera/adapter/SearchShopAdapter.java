/*
 * Lists shops from search results in a RecyclerView, using one layout for every row. Each row
 * shows the shop's getCmpsName and getDistanceShow values. Every row tap goes to the callback
 * through SearchShopClickListener, with no row data attached.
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

public class SearchShopAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SearchShopBean> items;
  /**
   * The last row inflated. Each onCreateViewHolder overwrites it, while holders keep their own
   * reference.
   */
  private View itemView;
  
  public SearchShopAdapter(Context context, ArrayList<SearchShopBean> list, ItemClickListener listener)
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
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903216, parent, false);
    // Overrides the inflated params so rows fill the list's width and wrap their content's height.
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new SearchShopHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof SearchShopHolder))
    {
      // A fresh listener is attached on every bind. It holds only the adapter, so no position or
      // bean reaches the callback.
      holder.itemView.setOnClickListener(new SearchShopClickListener(this));
      SearchShopBean shop = this.items.get(position);
      ((SearchShopHolder)holder).nameView.setText("" + shop.getCmpsName());
      ((SearchShopHolder)holder).distanceView.setText("" + shop.getDistanceShow());
    }
  }
}
