// Stand-in for Universal Image Loader's unlimited disk cache (com.nostra13.universalimageloader.cache.disc.impl.
// UnlimitedDiskCache, scrambled name com.d.a.a.a.a.c): the real 1.9.5 class under the name the code uses.
package com.d.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class c extends UnlimitedDiskCache {
    public c(File cacheDir) {
        super(cacheDir);
    }
}
