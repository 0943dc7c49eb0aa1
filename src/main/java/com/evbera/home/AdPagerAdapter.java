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

    AdPagerAdapter(BannerHost homefragment) {
        this.host = homefragment;
    }

    @Override
    public int getCount() {
        return host.banners().size();
    }

    /**
     * notifyDataSetChanged rebuilds every page instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup vg, int position) {
        // The reused view may still sit in a pager. A View can have only one parent, so addView
        // would throw unless it is detached first.
        ImageView iv_ad = (ImageView) host.bannerImages().get(position);
        if (iv_ad != null && iv_ad.getParent() != null) {
            ViewPager vp_p = (ViewPager) iv_ad.getParent();
            vp_p.removeView(iv_ad);
        }

        // 将广告图片插入
        ((ViewPager) vg).addView(iv_ad);
        AdvInfo adv_info = (AdvInfo) host.banners().get(position);
        iv_ad.setOnClickListener(new AdClickListener(this, adv_info));
        return iv_ad;
    }
    @Override
    public void destroyItem(ViewGroup vg, int position, Object obj) {
        vg.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
