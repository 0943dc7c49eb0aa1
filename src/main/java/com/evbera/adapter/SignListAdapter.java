/*
 * Shows sign-in summary rows in a RecyclerView, rendering each item's getCmpsName, getSignInNum
 * and getCashStat as text through string concatenation. The adapter keeps the caller's own list
 * object, so changes the caller makes to that list appear once refresh is called. Row taps reach
 * the callback through SignListClickListener with null data.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SignBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class SignListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SignBean> items;
  /**
   * The most recently inflated row; each create call overwrites it.
   */
  private View itemView;
  
  public SignListAdapter(Context context, ArrayList<SignBean> list, ItemClickListener listener)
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
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903179, parent, false);
    // Row params are replaced: full list width, with height wrapped to content.
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new SignHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof SignHolder))
    {
      holder.itemView.setOnClickListener(new SignListClickListener(this));
      SignBean sign = this.items.get(position);
      ((SignHolder)holder).nameView.setText("" + sign.getCmpsName());
      ((SignHolder)holder).signInNumView.setText("" + sign.getSignInNum());
      ((SignHolder)holder).cashStatView.setText("" + sign.getCashStat());
    }
  }

  /** Rebinds every row after the list changed. */
  public void refresh() {
    // RecyclerView then rebinds rows from items, the same list object the constructor received.
    notifyDataSetChanged();
  }
}
