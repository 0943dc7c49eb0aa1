package com.evbera.home;

class BannerAutoScrollTask implements Runnable {
    final HomeFragment host;

    BannerAutoScrollTask(HomeFragment hf) {
        this.host = hf;
    }

    @Override
    public void run() {
        synchronized (host.bannerPager) {
            // The index wraps around: with 3 images, position 2 goes to 0. An empty bannerImages
            // would divide by zero.
            host.currentPosition = (host.currentPosition + 1) % host.bannerImages.size();
            host.bannerHelper.sendEmptyMessage(20);
        }
    }
}
