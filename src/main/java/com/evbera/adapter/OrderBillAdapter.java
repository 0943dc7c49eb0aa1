package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.bean.OrderBillBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class OrderBillAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  ItemClickListener callback;
  private Context context;
  private ArrayList<OrderBillBean> items;
  private View itemView;
  private String type;
  
  public OrderBillAdapter(Context paramContext, ArrayList<OrderBillBean> paramArrayList, ItemClickListener paramItemClickListener, String paramString)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.callback = paramItemClickListener;
    this.type = paramString;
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
    // Inflated with the parent but not attached, so the parent's layout params apply.
    this.itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903173, paramViewGroup, false);
    // Width matches the parent (-1) and height wraps the content (-2).
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    return new OrderBillHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if ((paramViewHolder instanceof OrderBillHolder))
    {
      paramViewHolder.itemView.setOnClickListener(new OrderBillClickListener(this));
      // The goods column shows only the first entry of getGoodList, so each bill needs at least
      // one good. A tap on the phone field hands that bill's phone number to the callback.
      OrderBillBean localOrderBillBean = (OrderBillBean)this.items.get(paramInt);
      ((OrderBillHolder)paramViewHolder).nameView.setText("" + localOrderBillBean.getUserName());
      ((OrderBillHolder)paramViewHolder).phoneView.setText("" + localOrderBillBean.getUserMp());
      ((OrderBillHolder)paramViewHolder).phoneView.setOnClickListener(new OrderBillUserClickListener(this, localOrderBillBean));
      ((OrderBillHolder)paramViewHolder).goodView.setText("" + ((OrderBillBean.GoodListEntity)localOrderBillBean.getGoodList().get(0)).getGoodName());
      ((OrderBillHolder)paramViewHolder).countView.setText("x" + localOrderBillBean.getBuyNum());
      ((OrderBillHolder)paramViewHolder).priceView.setText("￥" + localOrderBillBean.getOrderPrice());
      // Type "2" labels the time as the pickup time, and any other type labels it as the expected
      // pickup time. The type must be non-null. Count shows as "x3" and price as "￥12.5".
      if (this.type.equals("2"))
      {
        ((OrderBillHolder)paramViewHolder).timeView.setText("提货时间:" + localOrderBillBean.getGetTime());
        return;
      }
      ((OrderBillHolder)paramViewHolder).timeView.setText("预计提货时间:" + localOrderBillBean.getGetTime());
    }
  }
}
