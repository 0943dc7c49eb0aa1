package com.evbera.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evbera.bean.AdvInfo;

import java.util.List;

/**
 * What the banner helpers (AdPagerAdapter, AdClickListener, BannerHandler, BannerAutoScrollTask,
 * BannerPageChangeListener) need from a home tab; HomeFragment and HomeFragment2 both give it.
 */
interface BannerHost {
    ViewPager bannerPager();

    /** One page image per banner, in step with banners() and dotViews(). */
    List<ImageView> bannerImages();

    List<AdvInfo> banners();

    List<View> dotViews();

    int currentPosition();

    void setCurrentPosition(int position);

    boolean autoPlay();

    void setAutoPlay(boolean autoPlay);

    Handler bannerHandler();

    Context getContext();

    void startActivity(Intent intent);

    void showToast(Context ctx, String msg, int duration);
}
