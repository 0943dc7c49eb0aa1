/*
 * Shows coupons in a RecyclerView. Until setType is called it works as a picker with a selection
 * mark on each row; after that it is a plain list with no mark. onBindViewHolder fills a
 * CouponViewHolder from MyCouponBean fields and picks the selected or unselected mark from
 * selectedIndex. It picks the row background from whether the coupon can be used. Taps go through
 * a CouponClickListener to the constructor's listener. The setters do not refresh rows, so the
 * caller must redraw the list afterwards.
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
import com.evbera.bean.MyCouponBean;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyCouponBean> coupons;
    private View rowView;
    /**
     * A one-based index of the chosen row. Both -1 and 0 match no position, so no row is marked.
     */
    private int selectedIndex=-1;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    @SuppressWarnings("deprecation")
    public CouponAdapter(Context context, ArrayList<MyCouponBean> coupons,
                         ItemClickListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;

        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed images all fall back to avatar_default. Bitmaps are cached
        // in memory and on disk, decoded as RGB_565, and scaled to the exact target size.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.avatar_default).showImageForEmptyUri(
                R.drawable.avatar_default).showImageOnFail(
                R.drawable.avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_coupon_normal, parent, false);
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new CouponViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CouponViewHolder) {

            holder.itemView.setOnClickListener(new CouponClickListener(this));
            // A list with a type (my coupons by state) is not a picker and shows no mark.
            ((CouponViewHolder) holder).iconView.setVisibility(type == null ? View.VISIBLE : View.GONE);
            // selectedIndex counts from 1, positions from 0
            if ((this.selectedIndex - 1) == position) {
                ((CouponViewHolder) holder).iconView
                        .setImageResource(R.drawable.sel_01);
            } else {
                ((CouponViewHolder) holder).iconView
                        .setImageResource(R.drawable.sel_02);
            }

            // The mark above depends only on the position and type, not on this coupon's data.
            MyCouponBean rowData = coupons.get(position);

            ((CouponViewHolder) holder).priceView.setText(""
                    + rowData.getDiscountPrice());
            ((CouponViewHolder) holder).startPriceView.setText("满"
                    + rowData.getStartPrice() + "元可用");
            ((CouponViewHolder) holder).activityNameView.setText(""
                    + rowData.getActivName());
            ((CouponViewHolder) holder).overallView.setText(""
                    + rowData.getOverAll());
            ((CouponViewHolder) holder).validityView.setText("有效期: "
                    + rowData.getValidityPeriod());

            // A getCanUse() value of "1" gets the normal background and any other value the
            // disabled one. The value must be non-null because equals is called on it.
            if (rowData.getCanUse().equals("1")) {
                ((CouponViewHolder) holder).container
                        .setBackgroundResource(R.drawable.shape_coupon_normal);
            } else {
                ((CouponViewHolder) holder).container
                        .setBackgroundResource(R.drawable.shape_coupon_disable);
            }

        }
    }

    ItemClickListener listener;

    /**
     * Null until setType is called. While it is null, the selection mark is visible.
     */
    private String type;

    /**
     * Sets the coupon state shown ("0", "1", "2"); rows then show no selection mark.
     */
    public void setType(String type) {
        this.type = type;
    }

    // setter
    public void setSelectedIndex(int selectedIndex) {
        // Takes effect on the next bind. Pass the row position plus one.
        this.selectedIndex = selectedIndex;
    }

}
