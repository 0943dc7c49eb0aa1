/*
 * Shows a mixed list of bank card rows in a RecyclerView, picking one of three row layouts from
 * each item's runtime class. getItemViewType maps an item to a type number. onCreateViewHolder
 * passes that number to createHolder, which builds the matching holder. onBindViewHolder then
 * hands the item to that holder's bindData. The two listener fields are package-private because
 * the click handlers read them through the holder's adapter field when a row is tapped.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.BankcardBottomBean;
import com.evbera.bean.BankcardTopBean;
import com.evbera.view.divider.TripleItemClickListener;

import java.util.ArrayList;

public class BankcardAdapter
  extends RecyclerView.Adapter
{
  private Context context;
  /**
   * Stored by reference, not copied. Any item that is neither a top nor a bottom bean must be a
   * market entity, because MarketHolder casts it.
   */
  private ArrayList<Object> items;
  TripleItemClickListener marketCallback;
  TripleItemClickListener topCallback;
  
  public BankcardAdapter(Context context, ArrayList<Object> list, TripleItemClickListener marketListener, TripleItemClickListener topListener)
  {
    this.context = context;
    this.items = list;
    this.marketCallback = marketListener;
    this.topCallback = topListener;
  }
  
  private View inflateItem(ViewGroup parent, int layoutId)
  {
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }
  
  public void bindHolder(BankcardHolder holder, int position)
  {
    holder.bindData(this.items.get(position));
  }
  
  public BankcardHolder createHolder(ViewGroup parent, int viewType)
  {
    switch (viewType)
    {
    // The type numbers match getItemViewType. That method only returns 0, 1 or 2, so the default
    // branch is not reached for types it produces.
    case 0: 
      return new BankcardTopHolder(this, inflateItem(parent, 2130903159));
    case 1: 
      return new BankcardBottomHolder(this, inflateItem(parent, 2130903157));
    case 2: 
      return new MarketHolder(this, inflateItem(parent, 2130903158));
    default: 
      return null;
    }
  }
  
  @Override
  public int getItemCount()
  {
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  // 0: top row, 1: bottom row, 2: market row
  @Override
  public int getItemViewType(int position)
  {
    // Example: a list of top bean, market entity, bottom bean gives types 0, 2, 1.
    Object item = this.items.get(position);
    if ((item instanceof BankcardTopBean)) {
      return 0;
    }
    if ((item instanceof BankcardBottomBean)) {
      return 1;
    }
    return 2;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindHolder((BankcardHolder)holder, position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }
}
