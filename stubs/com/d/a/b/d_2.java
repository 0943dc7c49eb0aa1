// Stand-in for Universal Image Loader's DisplayImageOptions (com.nostra13.universalimageloader.core.DisplayImageOptions,
// scrambled name com.d.a.b.d): holds the real 1.9.5 options.
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    final DisplayImageOptions real;

    d_2(DisplayImageOptions real) {
        this.real = real;
    }
}
