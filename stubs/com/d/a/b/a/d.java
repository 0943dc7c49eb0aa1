// Stand-in for Universal Image Loader's ImageLoadingListener (com.nostra13.universalimageloader.core.listener.
// ImageLoadingListener, scrambled name com.d.a.b.a.d); com.d.a.b.g hands the real listener's calls on to it.
package com.d.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, a_2 failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
