package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SignBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

/**
 * One row per SignBean showing name, sign-in count and cash status.
 */
public class SignListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SignBean> items;
  private View itemView;
  
  public SignListAdapter(Context paramContext, ArrayList<SignBean> paramArrayList, ItemClickListener paramItemClickListener)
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
    this.itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903179, paramViewGroup, false);
    // Width matches the parent (-1) and height wraps the content (-2).
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    return new SignHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if ((paramViewHolder instanceof SignHolder))
    {
      paramViewHolder.itemView.setOnClickListener(new SignListClickListener(this));
      // Null fields show as "null" because of the "" prefix. A numeric count shows as its decimal
      // text.
      SignBean localSignBean = (SignBean)this.items.get(paramInt);
      ((SignHolder)paramViewHolder).nameView.setText("" + localSignBean.getCmpsName());
      ((SignHolder)paramViewHolder).signInNumView.setText("" + localSignBean.getSignInNum());
      ((SignHolder)paramViewHolder).cashStatView.setText("" + localSignBean.getCashStat());
    }
  }

  /** Rebinds every row after the list changed. */
  public void refresh() {
    notifyDataSetChanged();
  }
}
