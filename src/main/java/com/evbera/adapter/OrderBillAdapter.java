/*
 * Lists order bills in a RecyclerView with a single row layout. Each row shows the buyer name,
 * phone, first good name, quantity, price and a pick-up time line. The constructor's type string
 * chooses the time label at bind time. A tap on the phone text goes to the callback, with that
 * bill's phone value, through OrderBillUserClickListener.
 */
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
  /**
   * Holds the most recently inflated row. Each onCreateViewHolder overwrites it, while each holder
   * keeps its own reference.
   */
  private View itemView;
  private String type;
  
  public OrderBillAdapter(Context context, ArrayList<OrderBillBean> list, ItemClickListener listener, String type)
  {
    this.context = context;
    this.items = list;
    this.callback = listener;
    this.type = type;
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
    this.itemView = LayoutInflater.from(parent.getContext()).inflate(2130903173, parent, false);
    // Replaces the inflated layout params so the row spans the list's width and takes its
    // content's height.
    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new OrderBillHolder(this, this.itemView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof OrderBillHolder))
    {
      holder.itemView.setOnClickListener(new OrderBillClickListener(this));
      // Each bill needs at least one good, since only the first good's name is shown. For
      // getBuyNum 3 the count reads x3, and for getOrderPrice 12.5 the price reads ￥12.5.
      OrderBillBean bill = this.items.get(position);
      ((OrderBillHolder)holder).nameView.setText("" + bill.getUserName());
      ((OrderBillHolder)holder).phoneView.setText("" + bill.getUserMp());
      ((OrderBillHolder)holder).phoneView.setOnClickListener(new OrderBillUserClickListener(this, bill));
      ((OrderBillHolder)holder).goodView.setText("" + bill.getGoodList().get(0).getGoodName());
      ((OrderBillHolder)holder).countView.setText("x" + bill.getBuyNum());
      ((OrderBillHolder)holder).priceView.setText("￥" + bill.getOrderPrice());
      // type must be non-null. The value "2" labels the time 提货时间 (pick-up time); any other value
      // gives 预计提货时间 (expected pick-up time).
      if (this.type.equals("2"))
      {
        ((OrderBillHolder)holder).timeView.setText("提货时间:" + bill.getGetTime());
        // Returning here stops the expected-time label below from overwriting the text just set.
        return;
      }
      ((OrderBillHolder)holder).timeView.setText("预计提货时间:" + bill.getGetTime());
    }
  }
}
