// Stand-in for Universal Image Loader's DisplayImageOptions.Builder (scrambled name com.d.a.b.f): hands on to the
// real 1.9.5 builder.
package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f {
    private final DisplayImageOptions.Builder real = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public f a(int imageRes) {
        real.showImageOnLoading(imageRes);
        return this;
    }

    /** showImageForEmptyUri */
    public f b(int imageRes) {
        real.showImageForEmptyUri(imageRes);
        return this;
    }

    /** showImageOnFail */
    public f c(int imageRes) {
        real.showImageOnFail(imageRes);
        return this;
    }

    /** cacheInMemory */
    public f a(boolean cacheInMemory) {
        real.cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk */
    public f b(boolean cacheOnDisk) {
        real.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** bitmapConfig */
    public f a(Bitmap.Config bitmapConfig) {
        real.bitmapConfig(bitmapConfig);
        return this;
    }

    /** imageScaleType */
    public f a(com.d.a.b.a.e imageScaleType) {
        real.imageScaleType(imageScaleType.real);
        return this;
    }

    /** build */
    public d_2 a() {
        return new d_2(real.build());
    }
}
