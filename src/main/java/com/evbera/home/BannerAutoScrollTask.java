package com.evbera.home;

class BannerAutoScrollTask implements Runnable {
    final BannerHost host;

    BannerAutoScrollTask(BannerHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        synchronized (host.bannerPager()) {
            // The index wraps around: with 3 images, position 2 goes to 0. With no images yet
            // (no reply so far) it waits for the next run.
            int count = host.bannerImages().size();
            if (count > 0) {
                host.setCurrentPosition((host.currentPosition() + 1) % count);
                host.bannerHandler().sendEmptyMessage(20);
            }
        }
    }
}
