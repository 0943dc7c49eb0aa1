// Stand-in for Universal Image Loader's StorageUtils (com.nostra13.universalimageloader.utils.StorageUtils,
// scrambled name com.d.a.c.e): hands on to the real 1.9.5 class.
package com.d.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class e {
    /** getOwnCacheDirectory */
    public static File a(Context context, String cacheDir) {
        return StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
