// Stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder (scrambled name com.d.a.b.j): hands on to
// the real 1.9.5 builder.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {
    private final ImageLoaderConfiguration.Builder real;

    public j(Context context) {
        real = new ImageLoaderConfiguration.Builder(context);
    }

    /** defaultDisplayImageOptions */
    public j a(d_2 options) {
        real.defaultDisplayImageOptions(options.real);
        return this;
    }

    /** memoryCache */
    public j a(com.d.a.a.b.a.c memoryCache) {
        real.memoryCache(memoryCache);
        return this;
    }

    /** memoryCacheSize */
    public j b(int size) {
        real.memoryCacheSize(size);
        return this;
    }

    /** diskCacheSize */
    public j c(int size) {
        real.diskCacheSize(size);
        return this;
    }

    /** diskCacheFileCount */
    public j d(int count) {
        real.diskCacheFileCount(count);
        return this;
    }

    /** diskCache */
    public j a(com.d.a.a.a.a.c diskCache) {
        real.diskCache(diskCache);
        return this;
    }

    /** threadPoolSize */
    public j a(int threadPoolSize) {
        real.threadPoolSize(threadPoolSize);
        return this;
    }

    /** tasksProcessingOrder */
    public j a(com.d.a.b.a.j type) {
        real.tasksProcessingOrder(type.real);
        return this;
    }

    /** build */
    public h a() {
        return new h(real.build());
    }
}
