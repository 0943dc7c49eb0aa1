/*
 * Feeds the banner ViewPager from its host. The page count comes from banners(), and each page is
 * the host's ImageView at that index. instantiateItem attaches that view and gives it an
 * AdClickListener bound to the matching AdvInfo. Because getItemPosition returns POSITION_NONE, a
 * data change detaches and re-adds these same ImageViews rather than building new ones.
 */
package com.evbera.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbera.bean.AdvInfo;

/**
 * Pages are the prebuilt ImageViews in host.bannerImages(), paired by index with host.banners().
 * bannerImages() needs at least banners().size() entries.
 */
class AdPagerAdapter extends PagerAdapter {
    final BannerHost host;

    AdPagerAdapter(BannerHost host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.banners().size();
    }

    /**
     * notifyDataSetChanged rebuilds every page instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView adImage = host.bannerImages().get(position);
        // A view can have only one parent, so an image still attached to a pager is first removed
        // from it. The cast assumes that parent is a ViewPager.
        if (adImage != null && adImage.getParent() != null) {
            ViewPager pager = (ViewPager) adImage.getParent();
            pager.removeView(adImage);
        }

        // 将广告图片插入
        ((ViewPager) container).addView(adImage);
        AdvInfo info = host.banners().get(position);
        adImage.setOnClickListener(new AdClickListener(this, info));
        return adImage;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
