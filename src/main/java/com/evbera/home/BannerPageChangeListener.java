/*
 * Follows the banner ViewPager. A selected page updates the host's position and the indicator
 * dots. Scroll-state changes toggle the host's autoPlay flag: dragging turns it off, and settling
 * or coming to rest turns it back on.
 */
package com.evbera.home;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerHost host;
    private int currentPage;
    BannerPageChangeListener(BannerHost host) {
        this.host = host;
        currentPage = 0;
    }

    /**
     * Keeps host.currentPosition() in step with manual swipes, so the auto-scroll task continues
     * from the page being shown.
     */
    @Override
    public void onPageSelected(int i) {
        host.setCurrentPosition(i);
        currentPage = i;
        // With a single dot, that dot is hidden. Otherwise dot i gets one background and every
        // other dot another, so i must be a valid index into dotViews().
        for (int j = 0; j < host.dotViews().size(); j++) {
            if (host.dotViews().size() == 1) {
                ((View) host.dotViews().get(i)).setVisibility(View.GONE);
            } else {
                if (j == i) {
                    ((View) host.dotViews().get(i)).setBackgroundResource(2130837748);
                } else {
                    ((View) host.dotViews().get(j)).setBackgroundResource(2130837747);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                host.setAutoPlay(false);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // autoPlay is still false here only when a drag reached IDLE without a SETTLING
                // step in between, and in that case the pager returns to page 0.
                if (!host.autoPlay()) {
                    host.bannerPager().setCurrentItem(0);
                }
                host.setAutoPlay(true);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                host.setAutoPlay(true);
                break;
        }
    }
}
