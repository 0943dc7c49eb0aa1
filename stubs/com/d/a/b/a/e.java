// Stand-in for Universal Image Loader's ImageScaleType (com.nostra13.universalimageloader.core.assist.ImageScaleType,
// scrambled name com.d.a.b.a.e): the constant used, handing on to the real 1.9.5 one.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
    EXACTLY(ImageScaleType.EXACTLY);

    public final ImageScaleType real;

    e(ImageScaleType real) {
        this.real = real;
    }
}
