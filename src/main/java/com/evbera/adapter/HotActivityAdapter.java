/*
 * Binds a list of HotActivityBean items to RecyclerView rows. onCreateViewHolder inflates
 * list_item_hot_activity into a HotActivityViewHolder, which caches the row's views.
 * onBindViewHolder fills the image, name, price, pickup date and stock text from the bean at that
 * position. Images load through the shared ImageLoader with one set of display options built in
 * the constructor. A tap on a row reaches the caller's ItemClickListener through
 * HotItemClickListener.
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
import com.evbera.bean.HotActivityBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class HotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * The list is kept as passed in, not copied, and may be null, in which case the adapter shows
     * no rows.
     */
    private ArrayList<HotActivityBean> beans;
    ItemClickListener listener;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private View itemView;

    public HotActivityAdapter(Context context, ArrayList<HotActivityBean> beans, ItemClickListener listener) {
        super();

        this.context = context;
        this.beans = beans;
        this.listener = listener;

        this.imageLoader = ImageLoader.getInstance();

        // One default image covers the loading, empty-URL and failure states. RGB_565 uses 2 bytes
        // per pixel instead of the 4 used by ARGB_8888, which halves bitmap memory but drops
        // transparency. EXACTLY scales the decoded image to the target view's size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hot_activity, parent, false);
        // Replaces the layout params set by inflation, so every row spans the full width and wraps
        // its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HotActivityViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotActivityViewHolder) {

            // Each bind sets a fresh listener, so a recycled row never keeps a listener from an
            // earlier bind.
            holder.itemView.setOnClickListener(new HotItemClickListener(this));

            HotActivityBean bean = beans.get(position);

            // A null URL shows the options' empty-URL image instead of the row's previous picture.
            imageLoader.displayImage(bean.getImageUrl1(), ((HotActivityViewHolder) holder).imageView, displayOptions);

            ((HotActivityViewHolder) holder).nameView.setText("" + bean.getGoodName());
            ((HotActivityViewHolder) holder).priceView.setText("" + bean.getGoodPrice());
            ((HotActivityViewHolder) holder).dateView.setText("【提货时间 " + bean.getReceiveDate() + "】");
            // The stock text comes from string compares on stockNum and goodLimit. For example,
            // stock "-1" with limit "3" gives "限购 3份"; stock "0" gives "已售罄" whatever the limit;
            // stock "12" with limit "-1" gives "库存 12件   不限购". A value such as "00" falls into the
            // last branch, and a null in a value that is compared throws NullPointerException.
            if (bean.getStockNum().equals("-1")) {
                if (!bean.getGoodLimit().equals("-1")) {
                    ((HotActivityViewHolder) holder).stockView.setText("限购 " + bean.getGoodLimit() + "份");
                } else {
                    ((HotActivityViewHolder) holder).stockView.setText("");
                }
            } else if (bean.getStockNum().equals("0")) {
                ((HotActivityViewHolder) holder).stockView.setText("已售罄");
            } else {
                if (bean.getGoodLimit().equals("-1")) {
                    ((HotActivityViewHolder) holder).stockView.setText("库存 " + bean.getStockNum() + "件   不限购");
                } else {
                    ((HotActivityViewHolder) holder).stockView.setText("库存 " + bean.getStockNum() + "件    限购" + bean.getGoodLimit() + "份");
                }
            }

        }
    }

}
