package com.evbera;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jiguang.analytics.event.EventManager;
import cn.jiguang.analytics.event.LifecycleMonitor;
import cn.jiguang.analytics.event.UploadManager;

/**
 * Starts the analytics engine with the app: the event manager, the uploader and the lifecycle
 * listener (an upload 2 s after the app goes to the background). The image loader gets its default
 * configuration here, as the splash shows its ad before any other screen runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EventManager.getInstance().init(this);
        UploadManager.getInstance().init(this);
        new LifecycleMonitor().start(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
