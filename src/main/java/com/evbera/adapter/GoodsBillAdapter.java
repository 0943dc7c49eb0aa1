/*
 * Lists goods orders in a RecyclerView, one OrderBillBean per row in a GoodsBillViewHolder.
 * Binding fills the cmps name, status text, first good's name, quantity and price. A pickup-time
 * line appears only for transaction states "2" and "3", with a different label for each. Every
 * row's tap goes through a GoodsBillClickListener to the constructor's listener.
 */
package com.evbera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evbera.R;
import com.evbera.bean.OrderBillBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class GoodsBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<OrderBillBean> bills;
    private View rowView;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    @SuppressWarnings("deprecation")
    public GoodsBillAdapter(Context context, ArrayList<OrderBillBean> bills,
                            ItemClickListener listener) {
        this.context = context;
        this.bills = bills;
        this.listener = listener;

        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed images all show default_operation_center. Bitmaps are
        // cached in memory and on disk, decoded as RGB_565, and scaled exactly.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.default_operation_center).showImageForEmptyUri(
                R.drawable.default_operation_center).showImageOnFail(R.drawable.default_operation_center).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_goodsbill, parent, false);
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new GoodsBillViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsBillViewHolder) {

            // The listener is rebuilt on each bind and carries no position, so the receiver gets
            // only the view.
            holder.itemView.setOnClickListener(new GoodsBillClickListener(this));

            // Only the first good, get(0), is shown, so each bill's good list must hold at least
            // one entry or binding throws.
            OrderBillBean rowData = bills.get(position);

            ((GoodsBillViewHolder) holder).nameView.setText(""
                    + rowData.getCmpsName());
            ((GoodsBillViewHolder) holder).statusView.setText(""
                    + rowData.getTransStatName());
            ((GoodsBillViewHolder) holder).goodNameView.setText(""
                    + rowData.getGoodList().get(0).getGoodName());
            ((GoodsBillViewHolder) holder).quantityView.setText("x "
                    + rowData.getBuyNum());
            ((GoodsBillViewHolder) holder).priceView.setText("￥ "
                    + rowData.getOrderPrice());
            // transStat must be non-null because equals is called on it. "2" shows the expected
            // pickup time, "3" shows the pickup time, and any other value hides the line with
            // GONE.
            String transStat=rowData.getTransStat();
           // Both shown branches set VISIBLE again, because a recycled holder may have been hidden
           // by an earlier bind.
           if(transStat.equals("2")){
               ((GoodsBillViewHolder) holder).dateView.setText("预计提货时间:"
                       + rowData.getGetTime());
               ((GoodsBillViewHolder) holder).dateView.setVisibility(View.VISIBLE);
           }else if(transStat.equals("3")){
               ((GoodsBillViewHolder) holder).dateView.setText("提货时间:"
                       + rowData.getGetTime());
               ((GoodsBillViewHolder) holder).dateView.setVisibility(View.VISIBLE);
           }else{
               ((GoodsBillViewHolder) holder).dateView.setVisibility(View.GONE);
           }

        }
    }

    /**
     * Package-private so GoodsBillClickListener can call it.
     */
    ItemClickListener listener;
}
