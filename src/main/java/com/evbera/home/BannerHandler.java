/*
 * Acts on banner message codes. The work itself goes through host, for the pager, position,
 * context and toast, while the weakly held second reference only decides whether a message is
 * handled at all.
 */
package com.evbera.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint({"HandlerLeak"})
class BannerHandler extends Handler {
    private WeakReference<BannerHost> hostRef;
    final BannerHost host;

    public BannerHandler(BannerHost host, BannerHost fragment) {
        this.host = host;
        hostRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once that reference has been cleared, every message is dropped unhandled.
        BannerHost fragment = hostRef.get();
        if (fragment != null) {
            // what 20 moves the pager to host.currentPosition(). what 0 toasts msg.obj, and a null
            // obj shows as "null".
            switch (msg.what) {
                case 20:
                    host.bannerPager().setCurrentItem(host.currentPosition());
                    break;
                case 0:
                    // The last argument, 2000, is passed to showToast as its duration value.
                    host.showToast(host.getContext(),"" + msg.obj, 2000);

            }
        }
    }
}
