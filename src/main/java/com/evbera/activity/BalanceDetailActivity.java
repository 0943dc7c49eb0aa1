/*
 * Shows one balance record that arrives whole as the balanceBillListBean Parcelable extra, written
 * into six text views, with its icon loaded through Universal Image Loader.
 */
package com.evbera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evbera.R;
import com.evbera.bean.BalanceBillListBean;

public class BalanceDetailActivity extends BaseActivity {
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_name;
    private TextView tv_amount;
    private TextView tv_market;
    private TextView tv_time;
    private TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        initView();
    }

    private void initView() {
        mImageLoader = ImageLoader.getInstance();
        // The same placeholder drawable is used while loading, for an empty address and after a
        // failed load, and decoded icons are kept in memory and on disk for later displays.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_default_meat_head)        //设置图片加载或解码过程中的图片显示
                .showImageForEmptyUri(R.drawable.pic_default_meat_head)    //设置图片uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic_default_meat_head)    //设置图片加载或解码过程中发生错误显示的图片　
                .cacheInMemory(true) //设置下载图片是否缓存内存中
                .cacheOnDisk(true) //设置下载图片是否缓存SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//图片的内存格式
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_type = findViewById(R.id.iv_type);
        tv_type = findViewById(R.id.tv_type);
        tv_name = findViewById(R.id.tv_name);
        tv_amount = findViewById(R.id.tv_amount);
        tv_market = findViewById(R.id.tv_market);
        tv_time = findViewById(R.id.tv_time);
        tv_balance = findViewById(R.id.tv_balance);

        // The extra key has to match the one BalanceBillActivity puts; each getter is appended to
        // "" so a null field appears as the text null.
        BalanceBillListBean balanceBillListBean = getIntent().getParcelableExtra("balanceBillListBean");
        //交易类型
        tv_name.setText(balanceBillListBean.getTransTypeName()+"");
        //变更类型
        tv_type.setText(balanceBillListBean.getTradeTypeName()+"");
        //变更金额
        tv_amount.setText(balanceBillListBean.getStrTransAmt()+"");
        //所属市场
        tv_market.setText(balanceBillListBean.getMarketName()+"");
        //变更时间
        tv_time.setText(balanceBillListBean.getTransTime()+"");
        //变更后金额
        tv_balance.setText(balanceBillListBean.getBalance()+"");
        // The record's icon address goes to the image loader with the options built above, which
        // decide the placeholder and caching for this view.
        mImageLoader.displayImage(balanceBillListBean.getIcon(), iv_type, options);
    }
}
