// Stand-in for Universal Image Loader's ImageLoader (com.nostra13.universalimageloader.core.ImageLoader, scrambled
// name com.d.a.b.g): hands on to the real 1.9.5 class.
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g {
    private static final g INSTANCE = new g();
    private final ImageLoader real = ImageLoader.getInstance();
    /** set while running on the default configuration taken because a picture was asked for before init */
    private boolean lazyDefault;

    /** getInstance */
    public static g a() {
        return INSTANCE;
    }

    /** init; a configuration given after the lazy default replaces it */
    public synchronized void a(h config) {
        if (lazyDefault) {
            real.destroy();
            lazyDefault = false;
        }
        real.init(config.real);
    }

    private synchronized void ensureInit(View view) {
        if (!real.isInited()) {
            real.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
            lazyDefault = true;
        }
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, d_2 options) {
        ensureInit(imageView);
        real.displayImage(uri, imageView, options.real);
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, d_2 options, final com.d.a.b.a.d listener) {
        ensureInit(imageView);
        real.displayImage(uri, imageView, options.real, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new com.d.a.b.a.a_2(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }
}
