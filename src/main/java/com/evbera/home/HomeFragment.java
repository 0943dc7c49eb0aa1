/*
 * Home tab. On every resume it requests a signed home-page summary and uses the reply to fill the
 * unread-message badge, the company title and an auto-scrolling banner. Banner state lives in
 * three lists that parseBanners fills together (banners, bannerImages, dotViews), plus
 * currentPosition and the autoplay flag. AdPagerAdapter, BannerPageChangeListener, BannerHandler
 * and BannerAutoScrollTask reach that state through the BannerHost methods. initViews must run
 * before any reply is handled, because it builds the pager, the dots container and the image
 * loader that parseBanners uses. Shortcut buttons open the capture screen for order types 1 to 3
 * when camera permission is held, and ask for the permission first otherwise.
 */
package com.evbera.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.evbera.R;
import com.evbera.activity.CaptureActivity;
import com.evbera.activity.MessageActivity;
import com.evbera.activity.OrderBillActivity;
import com.evbera.activity.SignRecordActivity;
import com.evbera.bean.AdvBean;
import com.evbera.bean.AdvInfo;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.DeviceInfo;
import com.evbera.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页的fragment
 */
public class HomeFragment extends BaseFragment implements
        View.OnClickListener, BannerHost {

    //声明ImageLoader对象
    private ImageLoader imageLoader;
    //显示轮播图片的线程池
    private ScheduledExecutorService scheduler;
    //轮播图片显示
    ViewPager bannerPager;

    // 首页轮播框
    private DisplayImageOptions displayOptions = null;
    /**
     * Holds the page dots; parseBanners empties it and refills it with one dot per banner page.
     */
    private LinearLayout dotsContainer = null;
    //轮播图片数据集
    private AdPagerAdapter bannerPagerAdapter;
    /**
     * Built in initViews and handed to the banner helpers through bannerHandler().
     */
    BannerHandler bannerHelper;
    /**
     * Autoplay flag that the banner helpers read and write through autoPlay and setAutoPlay.
     */
    boolean bannerAutoPlay = false;
    //页面上所有的轮播图片控件集合
    List<ImageView> bannerImages = new ArrayList<>();
    //页面上所有的轮播图片下的小点点控件集合
    List<View> dotViews;
    //轮播图片的当前位置
    int currentPosition = 0;
    /**
     * Preferences opened under the login_user_id name; onResume reads isFirstTime from them.
     */
    private PreferenceHelper prefs;

    Context context;
    /**
     * Shared instance returned by getInstance and created on its first call.
     */
    private static HomeFragment instance = null;
    private Boolean loading = false;
    private Boolean firstTime = true;
    private Boolean requesting = false;

    /**
     * Banner data with one AdvInfo per pager page; a placeholder page holds an empty AdvInfo.
     */
    List<AdvInfo> banners = new ArrayList<>();

    private TextView companyName;

    /**
     * Returns the shared fragment, creating it on first call; later calls get the same object.
     */
    public static HomeFragment getInstance(){
        if(instance == null){
            instance = new HomeFragment();
        }
        return instance;
    }

    private void loadHomePage(Boolean wait){
        // wait shows a loading dialog; onResume always passes true.
        if(wait){
            showLoading("加载中，请稍候", loading);
        }
        loading = true;

        // Three name/value pairs: userId, bannerWidth and the check value.
        String[][] reqData = new String[3][2];
        reqData[0][0] = "userId";
        reqData[0][1] = UserSession.getInstance().getUserId();

        reqData[1][0] = "bannerWidth";
        // bannerWidth is the screenWidth entry of DeviceInfo's screen info, sent as text.
        reqData[1][1] = ((Integer) DeviceInfo.getScreenInfo(context).get(
                "screenWidth")).toString();

        reqData[2][0] = "chkValue";
        // 加密原字符串
        String plainStr = reqData[0][1] + reqData[1][1] + ServerConfig.signKey;
        reqData[reqData.length-1][1] = digest(plainStr).toUpperCase();

        String url=buildRequestParams(reqData);

        // 48 is the result code that onExchange maps back to onHomePageResult.
        sendRequest("operHomePage", ServerConfig.transEntryUrl, url, "post", null, 48, 20000, context);
    }

    private void onHomePageResult(HashMap<String, String> map){
        dismissLoading();
        if(map.containsKey("transStat") && "S".equals(map.get("transStat"))){
            // 成功
            try{
                // A missing or non-numeric unReadMessNum throws here, and the catch then skips
                // both the badge and the company name; the banner is still parsed below.
                Integer unReadMessageNum=Integer.valueOf(map.get("unReadMessNum"));
                if(unReadMessageNum>0){
                    messageBadge.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE hides the badge but keeps its space in the layout.
                    messageBadge.setVisibility(View.INVISIBLE);
                }

                companyName.setText(map.get("cmpsName"));
            }catch (Exception e){
                e.printStackTrace();
            }
            // 解析banner广告数据
            parseBanners(map);

        }else{
            // 处理错误信息
            String respMsg = map.get("respMsg");
            // A reply without transStat also lands here; ""+respMsg shows the text "null" when
            // respMsg is absent.
            showDialog(getActivity(),
                    ""+respMsg,
                    "提示", 100,
                    "确认");
        }

    }

    // 初始化轮播框
    private void initBanner() {
        //初始化ImageLoader
        initImageLoader();
        // dotViews is created here, so initBanner has to run before parseBanners clears and fills
        // it.
        dotViews = new ArrayList<>();

        // initImageLoader above has to run first, because getInstance returns the shared loader
        // that it configured.
        imageLoader = ImageLoader.getInstance();
        // Banner image options: the bnr drawable shows while loading, for an empty URL and on
        // failure. Images are cached in memory and on disk, decoded as RGB_565 and scaled exactly
        // to the view.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bnr)
                .showImageForEmptyUri(R.drawable.bnr)
                .showImageOnFail(R.drawable.bnr)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // 给首页轮播图填充数据
        bannerPagerAdapter = new AdPagerAdapter(this);
        bannerPager.setAdapter(bannerPagerAdapter);

        //事件监听
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

        //直接开启轮播
        startAutoScroll();
    }

    /**
     * 初始化Imageloader图片加载器
     */
    private void initImageLoader() {
        // The disk cache lives in the imageCacheDir folder that StorageUtils resolves under the
        // app's own cache directory.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, imageCacheDir);//缓存路径

        //图片显示设置
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Global loader config: 3 loading threads and LIFO order, so the most recently requested
        // image loads first. It also sets a 12 MB LRU memory cache (12582912 bytes is 12 * 1024 *
        // 1024) and the disk cache in cacheDir.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayOptions)
                .memoryCache(new LruMemoryCache(12582912))  //缓存
                .memoryCacheSize(12 * 1024 * 1024)//缓存
                .diskCacheSize(32 * 1024 * 1024)//缓存
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
// Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);//全局初始化此配置
    }

    /**
     * 设置轮播图片的线程池
     */
    private void startAutoScroll() {
        //开启轮询线程池
        if(scheduler == null){
            // The null check keeps repeated view creation from starting a second scheduler.
            // onDestroy shuts the scheduler down and nulls it, so the next initBanner starts a new
            // one.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            //表示一个方法，要定期执行
            scheduler.scheduleAtFixedRate(new BannerAutoScrollTask(this), 5, 5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onClick(View v) {
        Intent taskIntent;
        // make_task_1 to make_task_3 open CaptureActivity with type "1" to "3" when camera
        // permission is held; otherwise requestCameraPermission carries the type to the callback.
        switch (v.getId()){
            case R.id.make_task_3:
                // 进入计单页面
                if(XXPermissions.isHasPermission(getActivity(),
                        Manifest.permission.CAMERA)){
                    taskIntent = new Intent(getActivity(), CaptureActivity.class);
                    taskIntent.putExtra("type", "3");
                    startActivity(taskIntent);
                }else{
                    requestCameraPermission("3");
                }
                break;
            case R.id.make_task_2:
                if(XXPermissions.isHasPermission(getActivity(),
                        Manifest.permission.CAMERA)){
                    Intent intent0 = new Intent(getActivity(), CaptureActivity.class);
                    intent0.putExtra("type", "2");
                    startActivity(intent0);
                }else{
                    requestCameraPermission("2");
                }
                break;
            case R.id.make_task_1:
                // 进入计单页面
                if(XXPermissions.isHasPermission(getActivity(),
                        Manifest.permission.CAMERA)){
                    taskIntent = new Intent(getActivity(), CaptureActivity.class);
                    taskIntent.putExtra("type", "1");
                    startActivity(taskIntent);
                }else{
                    requestCameraPermission("1");
                }
                break;

            case R.id.my_tasks_unaccount:
                // 进入未计单页面
                Intent intent = new Intent(getActivity(), OrderBillActivity.class);
                // OrderBillActivity gets type "1" here and type "2" from the unsigned-orders entry
                // below.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.my_tasks_unsignin:
                // 进入未签收页面
                Intent intent2 = new Intent(getActivity(), OrderBillActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.my_tasks_signout:
                Intent signOutIntent = new Intent(getActivity(), SignRecordActivity.class);
                startActivity(signOutIntent);
                break;

            case R.id.message_home_btn:
                Intent intent1 = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private ImageView messageBadge;

    // 初始化组件
    private void initViews(View v){
        // Preferences under the login_user_id name, read for isFirstTime in onResume.
        prefs = new PreferenceHelper(context,
                "login_user_id");

        // bannerPager and dotsContainer have to be found before initBanner, which is called last
        // because it uses both.
        dotsContainer = v.findViewById(R.id.bannerDots);
        bannerPager = v.findViewById(R.id.bannerPager);
        bannerHelper = new BannerHandler(this, this);

        v.findViewById(
                R.id.make_task_3).setOnClickListener(this);

        v.findViewById(
                R.id.make_task_2).setOnClickListener(this);
        v.findViewById(
                R.id.make_task_1).setOnClickListener(this);

        v.findViewById(
                R.id.my_tasks_unaccount).setOnClickListener(this);

        v.findViewById(
                R.id.my_tasks_unsignin).setOnClickListener(this);
        v.findViewById(
                R.id.my_tasks_signout).setOnClickListener(this);

        v.findViewById(R.id.message_home_btn).setOnClickListener(this);

        // Unread-message badge that onHomePageResult shows or hides.
        messageBadge = v.findViewById(R.id.message_home_dot);

        // Title view that shows cmpsName from the home-page reply.
        companyName = v.findViewById(R.id.common_center_title);

        // 初始化轮播框
        initBanner();
    }

    /**
     * Cache subfolder name passed to StorageUtils in initImageLoader.
     */
    public static String imageCacheDir = "imageloader/Cache";

    private void parseBanners(HashMap<String, String> map){
        // 解析轮播广告
        ArrayList<AdvBean> bannersFromServer =
                new ArrayList<>();
        // 类型转换
        try{
            // A missing key leaves the list empty, which gives the placeholder page below.
            String strList=map.get("bannerList");
            // bannerList is a JSON array of AdvBean objects that Gson reads through
            // BannerListToken. A malformed array throws before the lists are cleared, so the
            // previous banners stay on screen.
            if(!TextUtils.isEmpty(strList)){
                JSONArray jsonAuditBillList=new JSONArray(strList);
                bannersFromServer = new Gson().
                        fromJson(jsonAuditBillList.toString(),
                                new BannerListToken(this).
                                        getType());
            }
            // 刷新轮播条
            banners.clear();
            bannerImages.clear();
            dotViews.clear();
            dotsContainer.removeAllViews();
            // No banners gives one placeholder page: the bnr drawable as background, one dot and
            // an empty AdvInfo, so the pager still has a page.
            if (bannersFromServer.size() == 0) {
                ImageView adImage = new ImageView(context);
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                adImage.setBackgroundResource(R.drawable.bnr);
                bannerImages.add(adImage);

                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, 10 on each side of every dot.
                params.leftMargin = 10;
                params.rightMargin = 10;
                dotsContainer.addView(dot, params);
                dotViews.add(dot);

                AdvInfo bnr = new AdvInfo();
                banners.add(bnr);

                bannerPagerAdapter.notifyDataSetChanged();
            } else {
                //轮播配置
                try{
                    if(bannersFromServer!=null&&bannersFromServer.size()>0){
                        // Each AdvBean maps icon to the image URL, url to the click target and
                        // memo to the title.
                        for(int i = 0; i < bannersFromServer.size();i++){
                            AdvBean bannerBack =
                                    bannersFromServer.get(i);

                            AdvInfo bnr = new AdvInfo();
                            bnr.setAdv_url(bannerBack.getIcon());
                            bnr.setClick_url(bannerBack.getUrl());
                            bnr.setTitle(bannerBack.getMemo());
                            banners.add(bnr);
                        }

                        //循环加载
                        for(int i = 0; i < banners.size(); i++){
                            ImageView adImage = new ImageView(context);
                            // The image loads asynchronously into the view, which goes into
                            // bannerImages at once, at the same index as its AdvInfo in banners.
                            imageLoader.displayImage(
                                    banners.get(i).getAdv_url(), adImage,
                                    displayOptions);

                            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            //轮播图片列表集合中添加
                            bannerImages.add(adImage);

                            ImageView dot = new ImageView(context);

                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 10;
                            params.rightMargin = 10;
                            dotsContainer.addView(dot, params);
                            dotViews.add(dot);
                        }

                        bannerPagerAdapter.notifyDataSetChanged();
                    }else {

                        //循环加载
                        ImageView adImage = new ImageView(context);
                        adImage.setImageResource(R.drawable.bnr);
                        //轮播图片列表集合中添加
                        bannerImages.add(adImage);

                        ImageView dot = new ImageView(context);

                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 10;
                        params.rightMargin = 10;
                        dotsContainer.addView(dot, params);
                        dotViews.add(dot);

                        AdvInfo bnr = new AdvInfo();
                        banners.add(bnr);

                        bannerPagerAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    //循环加载
                    ImageView adImage = new ImageView(context);
                    adImage.setImageResource(R.drawable.bnr);
                    //轮播图片列表集合中添加
                    bannerImages.add(adImage);

                    ImageView dot = new ImageView(context);

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 10;
                    params.rightMargin = 10;
                    dotsContainer.addView(dot, params);
                    dotViews.add(dot);

                    AdvInfo bnr = new AdvInfo();
                    banners.add(bnr);

                    bannerPagerAdapter.notifyDataSetChanged();
                }

                // The first dot gets the focus-on circle and the rest the focus-off one, as
                // BannerPageChangeListener does after a swipe. A single page hides its only dot.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (dotViews.size() == 1) {
                        dotViews.get(0).setVisibility(View.GONE);
                    }else if (i == 0) {
                        dotViews.get(0).setBackgroundResource(R.drawable.icon_circle_focus_on);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.drawable.icon_circle_focus_off);
                    }
                }
            }
            // Resets the tracked position so the new set of pages starts from the first one.
            currentPosition = 0;
            bannerPagerAdapter.notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The auto-scroll scheduler keeps running while the fragment is paused; onDestroy is what
        // stops it.
        super.onPause();
        dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is set before initViews, which passes it to PreferenceHelper, the views and the
        // image loader.
        context = getActivity();
        // 初始化控件
        View v = inflater.inflate(R.layout.tab_home, container, false);
        initViews(v);

        return v;
    }

    /**
     * type is handed to CapturePermissionCallback together with this fragment.
     */
    public void requestCameraPermission(String type){
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new CapturePermissionCallback(this, type));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context is refreshed from getActivity at each of these lifecycle points, so it follows
        // the current host activity.
        context = getActivity();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads isFirstTime (default true) from prefs, then reloads the home page with a loading
        // dialog on every resume.
        firstTime = prefs.getBoolean("isFirstTime", true);
        loadHomePage(true);
    }

    /** The banner scroll stops with the fragment and starts again with its next view. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * The BannerHost methods hand the banner fields to the helper classes. They return the fields
     * themselves, so changes made through them show up here.
     */
    @Override
    public ViewPager bannerPager() {
        return bannerPager;
    }

    @Override
    public List<ImageView> bannerImages() {
        return bannerImages;
    }

    @Override
    public List<AdvInfo> banners() {
        return banners;
    }

    @Override
    public List<View> dotViews() {
        return dotViews;
    }

    @Override
    public int currentPosition() {
        return currentPosition;
    }

    /**
     * Lets helpers record the page they moved to; parseBanners sets it back to 0.
     */
    @Override
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public boolean autoPlay() {
        return bannerAutoPlay;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        bannerAutoPlay = autoPlay;
    }

    /**
     * Returns the BannerHandler built in initViews; it is null until onCreateView has run.
     */
    @Override
    public Handler bannerHandler() {
        return bannerHelper;
    }

    @Override
    public void onExchange(HashMap<String, String> data, int type) {
        // Only result code 48, the home-page request, is handled; other codes are ignored.
        switch (type){
            case 48:
                onHomePageResult(data);
                break;
        }
    }

}
