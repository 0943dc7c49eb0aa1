// Stand-in for Universal Image Loader's memory cache with a size limit (com.nostra13.universalimageloader.cache.
// memory.impl.LruMemoryCache, scrambled name com.d.a.a.b.a.c): the real 1.9.5 class under the name the code uses.
package com.d.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {
    public c(int maxSize) {
        super(maxSize);
    }
}
