/*
 * Shows a splash screen with an ad image and counts down three seconds, then opens the main screen
 * for a stored user or the login screen otherwise. onCreate restores the session from the
 * "login_user_id" preferences, shows the cached ad image and asks the server for the current
 * banner. onExchange receives the reply and caches a changed image and link in the same
 * preferences for the next launch. A Timer posts a tick every second to MyHandler, which updates
 * the skip label and navigates once mytime reaches zero. Tapping the label or the ad ends the
 * countdown at once; the ad also opens its link.
 */
package com.evbera.activity;

import com.evbera.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.bean.AdvBean;
import com.evbera.init.AppInitializer;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.ActivityCollector;
import com.evbera.utils.DeviceInfo;
import com.evbera.utils.PreferenceHelper;
import com.evbera.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 启动
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Receives the once-per-second ticks. It is created in onCreate before the timer is scheduled,
     * which the task needs because it dereferences this field.
     */
    MyHandler myHandler;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ImageView iv_ads;
    public Intent intent;
    TextView mTv_skip;

    /**
     * Seconds left on the countdown. MyHandler decrements it on each tick and navigates on the
     * tick that finds it at zero.
     */
    int mytime = 3;
    String userId;
    PreferenceHelper sp;

    /**
     * Link opened when the ad image is tapped. It starts from the cached "skipurl" and is replaced
     * by the first banner's URL when the server replies.
     */
    String mSkipurl = "";

    /**
     * Runs on the Timer's thread, so it only posts message 0 and leaves all UI work to MyHandler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(0);
        }
    };

    // 首次启动时在后台线程执行初始化
    private void init() {
        // The flag is written only after AppInitializer.initialize returns, so if initialization
        // throws, the next launch runs it again.
        final PreferenceHelper prefs = new PreferenceHelper(this, "launch");
        Boolean isNotFirst = prefs.getBoolean("isNotFirst", false);
        if (!isNotFirst) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 初始化
                    AppInitializer.initialize();
                    prefs.putBoolean("isNotFirst", true);
                }
            }).start();
        }
    }

    private static HashMap<String, String> updateInfo;

    /**
     * Builds the four signed parameters for the banner query and sends it; the reply is handled in
     * onExchange. chkValue is the upper-case MD5 of userId, bannerWidth and type joined with
     * ServerConfig.signKey. With no stored user and a width of 1080, the hashed text begins
     * "10802".
     */
    private void queryadUrl() {
        String[][] keyValue = new String[4][2];
        keyValue[0][0] = "userId";
        PreferenceHelper sp = new PreferenceHelper(getApplicationContext(), "login_user_id");
        String m_userId = sp.getString("userId");
        // An absent user is sent as an empty userId, which also keeps the checksum text from
        // containing a null.
        if (TextUtils.isEmpty(m_userId)) {
            keyValue[0][1] = "";
        } else {
            keyValue[0][1] = m_userId;
        }

        keyValue[1][0] = "bannerWidth";
        keyValue[1][1] = DeviceInfo.getScreenInfo(this).get("screenWidth").toString();

        keyValue[2][0] = "type";
        keyValue[2][1] = "2";

        keyValue[3][0] = "chkValue";
        keyValue[3][1] = md5(keyValue[0][1] + keyValue[1][1] + keyValue[2][1] + ServerConfig.signKey).toUpperCase();

        String params = getHttpStringNewHttp(keyValue);
        sendAsyncHttpRequestPayUrl("queryCommercialsList", ServerConfig.transEntryUrl, params, "post", null, 55, 20000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_launch);
        mTv_skip = findViewById(R.id.tv_skip);
        iv_ads = findViewById(R.id.iv_ads);
        //初始化图册引擎
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_default_image_fail)
                .showImageForEmptyUri(R.drawable.ico_default_image_fail)
                .showImageOnFail(R.drawable.ico_default_image_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        myHandler = new MyHandler(this);

        //请求adUrl
        queryadUrl();

        init();
        PreferenceHelper ph = new PreferenceHelper(LaunchActivity.this, "login_user_id");
        // If getString returns null, concatenating with "" yields the text "null". That is why the
        // userId and mSkipurl checks below also reject "null".
        String adurl = ph.getString("adurl") + "";
        mSkipurl = ph.getString("skipurl") + "";
        userId = ph.getString("userId");
        // A stored user restores the session singleton and binds the push alias to the stored
        // userMp value.
        if (!TextUtils.isEmpty(userId) && !userId.equals("null")) {
            UserSession userSession = UserSession.getInstance();
            userSession.setUserId(ph.getString("userId") + "");
            userSession.setCmpsId(ph.getString("cmpsId") + "");
            userSession.setToken(ph.getString("token") + "");
            userSession.setRoleType(ph.getString("loginRoleType") + "");
            userSession.setUserMp(ph.getString("userMp") + "");
            JPushInterface.setAlias(context, 1008611, ph.getString("userMp") + "");

        }

        // Shows the image cached by an earlier launch. The banner from this launch's query
        // replaces it only if onExchange finds a different icon.
        mImageLoader.displayImage(adurl, iv_ads, options);
        // The first tick comes after one second, then one every second. Starting from 3 the label
        // reads 2, 1, 0, and the fourth tick, about four seconds in, navigates.
        new Timer().schedule(task, 1000L, 1000L);
        mTv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has reached zero the handler is already navigating, so a tap
                // then does nothing.
                if (mytime != 0) {
                    mytime = 3;
                    // Cancelling the task and clearing pending messages keeps the handler from
                    // starting a second screen after this one.
                    task.cancel();
                    myHandler.removeCallbacksAndMessages(null);
                    if (!TextUtils.isEmpty(userId) && !userId.equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(_activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the ad link starts with "http"; until then the countdown
                // keeps running.
                if (!TextUtils.isEmpty(mSkipurl) && !mSkipurl.equals("null") && mSkipurl.startsWith("http")) {
                    mytime = 3;
                    task.cancel();
                    myHandler.removeCallbacksAndMessages(null);

                    cn.jiguang.analytics.model.CountEvent event = new cn.jiguang.analytics.model.CountEvent("launchAdClick");
                    cn.jiguang.analytics.event.EventManager.getInstance().recordEvent(getApplication(), event);// 上报广告点击事件

                    // The main or login screen is started first and the web view on top of it, so
                    // leaving the web view returns to that screen.
                    if (!TextUtils.isEmpty(userId) && !userId.equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(_activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                    Intent intent = new Intent(getApplication(), WebviewActivity.class);
                    intent.putExtra("url", mSkipurl);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /** Leaving the splash (back) stops the countdown, so it starts no screen afterwards. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        task.cancel();
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        super.onExchange(map, requestCode);
        // Only a reply whose transStat is "S" is handled. requestCode is not checked, so any
        // successful reply reaching this method is read as the banner list.
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // 业务逻辑处理
            try {
                List<AdvBean> bannerList = new ArrayList<AdvBean>();
                String str_bannerList = map.get("bannerList");
                if (!TextUtils.isEmpty(str_bannerList)) {
                    Gson gson = new Gson();
                    try {
                        // A parse failure in either the JSONArray or the Gson step is caught here
                        // and leaves bannerList as the empty list.
                        JSONArray j_bannerList = new JSONArray(str_bannerList);
                        bannerList = gson.fromJson(j_bannerList.toString(), new TypeToken<List<AdvBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String icon = "";
                // Only the first banner is used. With none, icon stays "" and mSkipurl keeps its
                // cached value.
                if (bannerList.size() > 0) {
                    icon = bannerList.get(0).getIcon() + "";
                    mSkipurl = bannerList.get(0).getUrl() + "";
                }


                // 与 onCreate 读取广告缓存的文件保持一致
                PreferenceHelper sp = new PreferenceHelper(getApplicationContext(), "login_user_id");
                String adurl = sp.getString("adurl") + "";
                // A changed icon is stored together with its link for the next launch and shown
                // now. An unchanged icon leaves the cache as it is.
                if (!adurl.equals(icon)) {
                    sp.putString("adurl", icon);
                    sp.putString("skipurl", mSkipurl);
                    mImageLoader.displayImage(icon, iv_ads, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created on the main thread in onCreate, so its messages run there and may update the label
     * and start activities.
     */
    class MyHandler extends Handler {
        private WeakReference<LaunchActivity> mOuter;

        public MyHandler(LaunchActivity activity) {
            mOuter = new WeakReference<LaunchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a tick that arrives after the activity has been collected be
            // dropped.
            final LaunchActivity activity = mOuter.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        if (mytime == 0) {
                            task.cancel();
                            // An intent already placed in the public intent field is used as is.
                            // Otherwise the target is chosen by the same stored-user test as the
                            // skip label.
                            if (activity.intent == null) {
                                if (!TextUtils.isEmpty(userId) && !userId.equals("null")) {
                                    activity.intent = new Intent(activity, MainActivity.class);
                                    activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                } else {
                                    activity.intent = new Intent(activity, LoginActivity.class);
                                }
                            }
                            activity.startActivity(activity.intent);
                            activity.finish();
                        } else {
                            mytime--;
                            // The label shows the seconds left after this tick, for example "跳过 2"
                            // on the first.
                            mTv_skip.setText("跳过 " + mytime);
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    }


}
