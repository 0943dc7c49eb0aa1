// Stand-in for Universal Image Loader's ImageLoaderConfiguration (scrambled name com.d.a.b.h): holds the real
// 1.9.5 configuration.
package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
    final ImageLoaderConfiguration real;

    h(ImageLoaderConfiguration real) {
        this.real = real;
    }
}
