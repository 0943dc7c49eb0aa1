/*
 * Lists sign-in detail records in a RecyclerView, each row showing the record's getSignInTypeName
 * and getSignInTime as text. One layout serves all rows. SignDetailHolder caches the two text
 * views, and every tap reaches the callback through SignDetailClickListener with null data.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SignDetailBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class SignDetailAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SignDetailBean> items;
  /**
   * The newest inflated row, replaced on each onCreateViewHolder call.
   */
  private View itemView;
  
  public SignDetailAdapter(Context context, ArrayList<SignDetailBean> list, ItemClickListener listener)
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
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903225, parent, false);
    // The replacement params give each row the list's full width and a height sized to its
    // content.
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new SignDetailHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof SignDetailHolder))
    {
      // The listener reads the callback field when tapped, not when attached, so a callback
      // assigned later still receives taps.
      holder.itemView.setOnClickListener(new SignDetailClickListener(this));
      SignDetailBean detail = this.items.get(position);
      ((SignDetailHolder)holder).typeView.setText("" + detail.getSignInTypeName());
      ((SignDetailHolder)holder).timeView.setText("" + detail.getSignInTime());
    }
  }
}
