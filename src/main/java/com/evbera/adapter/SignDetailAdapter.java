package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.SignDetailBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

/**
 * One row per SignDetailBean showing the sign-in type name and time.
 */
public class SignDetailAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<SignDetailBean> items;
  private View itemView;
  
  public SignDetailAdapter(Context paramContext, ArrayList<SignDetailBean> paramArrayList, ItemClickListener paramItemClickListener)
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
    this.itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903225, paramViewGroup, false);
    // Width matches the parent (-1) and height wraps the content (-2).
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    return new SignDetailHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if ((paramViewHolder instanceof SignDetailHolder))
    {
      paramViewHolder.itemView.setOnClickListener(new SignDetailClickListener(this));
      // A null type name or time shows as "null" because of the "" prefix.
      SignDetailBean localSignDetailBean = (SignDetailBean)this.items.get(paramInt);
      ((SignDetailHolder)paramViewHolder).typeView.setText("" + localSignDetailBean.getSignInTypeName());
      ((SignDetailHolder)paramViewHolder).timeView.setText("" + localSignDetailBean.getSignInTime());
    }
  }
}
