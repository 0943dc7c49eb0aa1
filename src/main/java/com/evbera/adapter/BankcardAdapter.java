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

/**
 * Mixes three row kinds in one list. The class of each element in items picks the row's layout and
 * holder.
 */
public class BankcardAdapter
  extends RecyclerView.Adapter
{
  private Context context;
  private ArrayList<Object> items;
  TripleItemClickListener marketCallback;
  TripleItemClickListener topCallback;
  
  /**
   * The third argument serves market rows and the fourth serves the top row's detail view.
   * Swapping them sends clicks to the wrong handler.
   */
  public BankcardAdapter(Context paramContext, ArrayList<Object> paramArrayList, TripleItemClickListener paramTripleItemClickListener1, TripleItemClickListener paramTripleItemClickListener2)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.marketCallback = paramTripleItemClickListener1;
    this.topCallback = paramTripleItemClickListener2;
  }
  
  private View inflateItem(ViewGroup paramViewGroup, int paramInt)
  {
    return LayoutInflater.from(paramViewGroup.getContext()).inflate(paramInt, paramViewGroup, false);
  }
  
  public void bindHolder(BankcardHolder paramBankcardHolder, int paramInt)
  {
    paramBankcardHolder.bindData(this.items.get(paramInt));
  }
  
  public BankcardHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // getItemViewType only returns 0, 1 or 2, so the default branch is not reached through it.
    switch (paramInt)
    {
    case 0: 
      return new BankcardTopHolder(this, inflateItem(paramViewGroup, 2130903159));
    case 1: 
      return new BankcardBottomHolder(this, inflateItem(paramViewGroup, 2130903157));
    case 2: 
      return new MarketHolder(this, inflateItem(paramViewGroup, 2130903158));
    default: 
      return null;
    }
  }
  
  @Override
  public int getItemCount()
  {
    // A null list shows as empty.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  // 0: top row, 1: bottom row, 2: market row
  @Override
  public int getItemViewType(int paramInt)
  {
    // Anything that is neither a top nor a bottom bean becomes a market row, so its holder casts
    // it to MarketEntity.
    Object localObject = this.items.get(paramInt);
    if ((localObject instanceof BankcardTopBean)) {
      return 0;
    }
    if ((localObject instanceof BankcardBottomBean)) {
      return 1;
    }
    return 2;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // This cast holds because createHolder builds only BankcardHolder subclasses.
    bindHolder((BankcardHolder)paramViewHolder, paramInt);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return createHolder(paramViewGroup, paramInt);
  }
}
