/*
 * Drives the home screen: each onResume either asks once for location permission or reads the last
 * known location, then posts a signed home-page request whose reply returns through onExchange
 * with id 48. handleHomeResponse then updates the unread-message dot, coupon badge, shop name,
 * hot-activity grid and, through bindBanners, the banner carousel. Carousel state lives in fields
 * (image views, dot views, AdvInfo list, current page, autoplay flag) that the BannerHost getters
 * expose to the pager adapter, page listener, handler and auto-scroll task, each built with this
 * fragment. onCreateView must run first, since bindViews sets up the views, prefs and the 5-second
 * scroll timer.
 */
package com.evbera.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.evbera.activity.AddBankCardActivity;
import com.evbera.activity.ChooseShopsActivity;
import com.evbera.activity.MessageActivity;
import com.evbera.activity.MyCouponActivity;
import com.evbera.activity.ServiceWebViewActivity;
import com.evbera.activity.SignInActivity;
import com.evbera.adapter.HotActivityAdapter;
import com.evbera.bean.AdvBean;
import com.evbera.bean.AdvInfo;
import com.evbera.bean.HotActivityBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.DeviceInfo;
import com.evbera.utils.PreferenceHelper;
import com.evbera.view.ExchangeListener;
import com.evbera.view.divider.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment2 extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExchangeListener, BannerHost {
    /**
     * Cached by getInstance, so every call after the first gets the same fragment object;
     * onDestroy resets shopId because that object can be shown again.
     */
    private static HomeFragment2 instance;
    /**
     * Relative folder name passed to StorageUtils.getOwnCacheDirectory as the banner image disk
     * cache location.
     */
    public static String imageCacheDir = "imageloader/Cache";
    private PreferenceHelper prefs;
    Context context;
	private TextView couponBadge;
    SwipeRefreshLayout refreshLayout;
    BannerHandler homeHandler;
    private HotActivityAdapter hotAdapter;
    private TextView shopNameView;
	private List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
    /**
     * Passed to showLoading before being set to true, so the first loadHomeData call passes false
     * and later calls pass true.
     */
    private Boolean loading = false;
    /**
     * Banner autoplay flag, read and written through autoPlay() and setAutoPlay().
     */
    boolean stateFlag;

    private ImageView messageDot;
    private ViewPager bannerPager;
    private ImageLoader imageLoader;
    private AdPagerAdapter bannerAdapter;
    private DisplayImageOptions displayOptions;
	private Boolean firstTime = true;
    private Boolean pendingLoad = false;
    private LinearLayout dotContainer;

    /**
     * bannerImages, bannerDots and advList are cleared and refilled together by bindBanners; in
     * the normal and empty cases each gains one entry per page, so index k of each describes the
     * same page.
     */
    List<ImageView> bannerImages = new ArrayList<ImageView>();
    List<View> bannerDots;
    /**
     * Index of the shown banner page, exposed through currentPosition() and setCurrentPosition()
     * and reset to 0 on every rebind.
     */
    int currentPage = 0;
    List<AdvInfo> advList = new ArrayList<AdvInfo>();
	private String jumpUrl="";
    private String pendingUrl = ""; 
    /**
     * Null means no auto-scroll timer exists; startAutoScroll creates one only when it is null.
     */
    private ScheduledExecutorService scheduler;

    ArrayList<HotActivityBean> hotActivities = new ArrayList<HotActivityBean>();

    /**
     * Zero stands for no fix: loadHomeData sends an empty string instead of 0, and only
     * requestLocation overwrites these from a last known location.
     */
    private double latitude = 0;
    private double longitude = 0;

	/**
	 * Sent as cmpsId; filled from the reply's cmpsInfo or from the shop picker result, and cleared
	 * in onDestroy.
	 */
	private String shopId = "";
	/**
	 * Once set, onResume skips the prompt and goes straight to requestLocation, which re-checks
	 * the permission itself.
	 */
	boolean permissionAsked = false;
    
	/**
	 * Creates the fragment on the first call and returns the cached one afterwards.
	 */
	public static HomeFragment2 getInstance() {
        if (instance == null) {
            instance = new HomeFragment2();
        }
        return instance;
    }
	/**
	 * Builds six name/value pairs, signs them with chkValue and posts them as a homePage
	 * transaction under id 48, which onExchange routes to handleHomeResponse; dialog only controls
	 * whether a loading dialog is shown first.
	 */
	private void loadHomeData(Boolean dialog) {
		if (dialog) {
			showLoading("加载中，请稍候",loading);
		}
		
		loading = true ;

		String[][] params = new String[6][2];
		params[0][0] ="userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "cmpsId";
		params[1][1] = shopId ;	
		params[2][0] ="bannerWidth"; 
		params[2][1] = ((Integer) DeviceInfo.getScreenInfo(context).get("screenWidth")).toString();
		params[3][0] ="longitude"; 
		// Example: longitude 113.25 becomes "113.25"; an unset 0 becomes "", so the server gets an
		// empty value rather than a zero coordinate.
		if (longitude == 0){
			params[3][1] = "";
		} else {
			params[3][1] = longitude+"";
		}
		params[4][0] ="latitude"; 
		if (latitude == 0){
			params[4][1] = "";
		} else {
			params[4][1] = latitude+"";	
		}
		params[5][0] ="chkValue";
		// Check value: digest of all parameter values followed by the sign key
		params[5][1] = digest(params[0][1] + params[1][1]+params[2][1]+params[3][1]+params[4][1]+ ServerConfig.signKey).toUpperCase();
		String requestUrl = buildRequestParams(params);

		sendRequest("homePage",ServerConfig.transEntryUrl, requestUrl, "post", null,
    			48, 20000, context);
    }
	/**
	 * Reply handler for id 48. The loading dialog and refresh spinner are cleared first so they
	 * stop on failure too; only transStat "S" updates the screen, anything else shows respMsg in a
	 * dialog.
	 */
	private void handleHomeResponse(HashMap<String, String> result){
		
    	dismissLoading();
		refreshLayout.setRefreshing(false);
		if(result.containsKey("transStat") && "S".equals(result.get("transStat"))){
			// One try covers both counters: a missing or non-numeric unReadMessNum throws before
			// the coupon badge is touched, leaving the badge as it was.
			try {
				int messageNum = Integer.valueOf(result.get("unReadMessNum"));
				if (messageNum>0) {
					messageDot.setVisibility(View.VISIBLE);
				} else {
					messageDot.setVisibility(View.INVISIBLE);
				}
				String couponNum = result.get("couponNum");
				if(Integer.valueOf(couponNum)>0){
					couponBadge.setVisibility(View.VISIBLE);
					couponBadge.setText(""+couponNum);
				} else {
					couponBadge.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// cmpsInfo is a JSON object; its cmpsId replaces shopId so the next request reuses the
			// shop the server picked, and missing keys become empty strings.
			String cmpsInfo = result.get("cmpsInfo");
			if(!TextUtils.isEmpty(cmpsInfo)){
				try {
					JSONObject obj = new JSONObject(cmpsInfo);
					shopId = obj.optString("cmpsId", "");
					shopNameView.setText(obj.optString("cmpsName", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		    String goodListPara =  result.get("goodsInfoList");
		    if(!TextUtils.isEmpty(goodListPara)){
		    	Gson gson = new Gson(); 
		    	try {
		    		JSONArray array = new JSONArray(goodListPara);  

					// hotActivities is cleared only after parsing succeeds, so a malformed
					// goodsInfoList keeps the previous items on screen.
					List<HotActivityBean> data = gson.fromJson(array.toString(), new HotActivityTypeToken(this).getType());
					hotActivities.clear();
					hotActivities.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		    // Notified even when goodsInfoList is absent, in which case the old items stay.
		    hotAdapter.notifyDataSetChanged();
		    
			bindBanners(result);
		}
		else{
			// dialogOK has no case for request code 100, so confirming runs only the base
			// handling.
			showDialog(getActivity(), result.get("respMsg")+"","提示",
					100, "确认");
		}
   
	}
    
    /**
     * Needs bannerPager already found, since it installs the adapter and page listener on it; the
     * scroll timer also starts here, before any reply has filled the banner lists.
     */
    private void initBanner() {
        initImageLoader();
		bannerDots = new ArrayList<View>();
        imageLoader = ImageLoader.getInstance();
        // Banner images show banner_defauilt while loading, for an empty URI and on failure;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and EXACTLY scales the
        // decoded image down to the target size.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_defauilt)
                .showImageForEmptyUri(R.drawable.banner_defauilt).showImageOnFail(R.drawable.banner_defauilt)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        
        bannerAdapter = new AdPagerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager
                .setOnPageChangeListener(new BannerPageChangeListener(this));
        startAutoScroll();
    }
    /**
     * Configures the global ImageLoader: a 12 MiB (12,582,912 bytes) LRU memory cache, a disk
     * cache in imageCacheDir, three loader threads, and LIFO queueing so the most recently
     * requested image loads first.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                context, imageCacheDir);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(
                        new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024).diskCacheSize(32 * 1024 * 1024)
                .diskCacheFileCount(100).diskCache(new UnlimitedDiskCache(cacheDir))
                .threadPoolSize(3).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * The null check keeps a single timer: the task first runs 5 seconds after this call and then
     * every 5 seconds on the executor's own thread, not the UI thread.
     */
    private void startAutoScroll() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new BannerAutoScrollTask(this), 5L, 5L,
                    TimeUnit.SECONDS);
        }
    }


    /**
     * Order matters: bannerPager must be found before initBanner sets its adapter, and homeHandler
     * created before initBanner so bannerHandler() already returns it when the helpers are built.
     * prefs is created here and read in onResume.
     */
    private void bindViews(View view) {
    	prefs = new PreferenceHelper(context, "login_user_id");
        
        dotContainer = view.findViewById(R.id.homepage_top_dots);
        bannerPager = view.findViewById(R.id.home_banner);
        messageDot = view.findViewById(R.id.home_message_dot);
        
        shopNameView =  view.findViewById(R.id.choose_shop);

        homeHandler = new BannerHandler(this, this);
        initBanner();
        refreshLayout = view.findViewById(R.id.home_refresh_container);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setColorSchemeResources(R.color.common_blue_color);
        couponBadge = view.findViewById(R.id.rightdownicon);
        view.findViewById(R.id.home_top_right_icon1).setOnClickListener(this);
        view.findViewById(R.id.choose_shop_rl).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.home_my_goods);

        // The adapter is given hotActivities, which handleHomeResponse refills in place before
        // calling notifyDataSetChanged.
        hotAdapter = new HotActivityAdapter(getActivity(), hotActivities, new HotItemClickListener(this,recyclerView));
        
        recyclerView.setLayoutManager(new BillLayoutManager(this, getActivity(), GridLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.middle_line));
        recyclerView.setAdapter(hotAdapter);
        view.findViewById(R.id.signin_home_help).setOnClickListener(this);
        view.findViewById(R.id.signin_home_coupon).setOnClickListener(this);

    }

	/**
	 * Rebuilds the carousel from the reply's bannerList. The JSON is parsed before anything is
	 * cleared, so a JSONException leaves the old pages in place. Each AdvBean becomes an AdvInfo
	 * with icon as image URL, url as click URL and memo as title, plus one image view and one dot;
	 * an empty or missing list yields a single default page with an empty AdvInfo.
	 */
	private void bindBanners(HashMap<String, String> result) {
		int i=0;
		ArrayList<AdvBean> list = new ArrayList<AdvBean>();
		try {
			String banners = result.get("bannerList");
			if(!TextUtils.isEmpty(banners)){
				JSONArray array = new JSONArray(banners);  
				Gson gson = new Gson(); 
				list = gson.fromJson(array.toString(), new AdvTypeToken(this).getType());
			}
			advList.clear();
	        bannerImages.clear();
	        bannerDots.clear();
	        dotContainer.removeAllViews();
	        if (list.size()==0) {
        		ImageView ivPicture = new ImageView(context);
            	ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            	ivPicture.setBackgroundResource(R.drawable.banner_defauilt);
            	bannerImages.add(ivPicture);
            	ImageView ivDot = new ImageView(context);
				LinearLayout.LayoutParams dot_params = new LinearLayout.LayoutParams(
					    LinearLayout.LayoutParams.WRAP_CONTENT,
					    LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels, not dp.
				dot_params.leftMargin = 10;
				dot_params.rightMargin = 10;
				dotContainer.addView(ivDot, dot_params);
				bannerDots.add(ivDot);
				AdvInfo info = new AdvInfo();
				advList.add(info);
				bannerAdapter.notifyDataSetChanged();
            }else{
	            try {
	        		if (list != null && list.size()>0) {
						// First pass copies the beans into advList; the second creates one image
						// view and one dot per entry, so three banners give three pages and three
						// dots.
						for (i = 0; i < list.size(); i++) {
							AdvBean advbean= null;
							advbean = list.get(i);
							AdvInfo info = new AdvInfo();
							info.setAdv_url(advbean.getIcon());
							info.setClick_url(advbean.getUrl());
							info.setTitle(advbean.getMemo());
							advList.add(info);
						}
		                for (int k = 0; k < advList.size(); k++) {
		                	ImageView ivPicture = new ImageView(context);
		                	// Loads asynchronously into the view, showing banner_defauilt until
		                	// the image arrives or if it fails.
		                	imageLoader.displayImage(advList.get(k).getAdv_url(), ivPicture,displayOptions);
		                	ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
		                	bannerImages.add(ivPicture);
							ImageView ivDot = new ImageView(context);
							LinearLayout.LayoutParams dot_params = new LinearLayout.LayoutParams(
								    LinearLayout.LayoutParams.WRAP_CONTENT,
								    LinearLayout.LayoutParams.WRAP_CONTENT);
							dot_params.leftMargin = 10;
							dot_params.rightMargin = 10;
							dotContainer.addView(ivDot, dot_params);
							bannerDots.add(ivDot);
		                }
					    bannerAdapter.notifyDataSetChanged();
	        		} else {
	            		ImageView ivPicture = new ImageView(context);
	            		ivPicture.setImageResource(R.drawable.banner_defauilt);
	            		bannerImages.add(ivPicture);
	    				ImageView ivDot = new ImageView(context);
	    				LinearLayout.LayoutParams dot_params = new LinearLayout.LayoutParams(
	    					    LinearLayout.LayoutParams.WRAP_CONTENT,
	    					    LinearLayout.LayoutParams.WRAP_CONTENT);
	    				dot_params.leftMargin = 10;
	    				dot_params.rightMargin = 10;
	    				dotContainer.addView(ivDot, dot_params);
	    				bannerDots.add(ivDot);
						AdvInfo info = new AdvInfo();
						advList.add(info);
						bannerAdapter.notifyDataSetChanged();
	            	}
				} catch (Exception e) {
            		ImageView ivPicture = new ImageView(context);
            		ivPicture.setImageResource(R.drawable.banner_defauilt);
            		bannerImages.add(ivPicture);
    				ImageView ivDot = new ImageView(context);
    				LinearLayout.LayoutParams dot_params = new LinearLayout.LayoutParams(
    					    LinearLayout.LayoutParams.WRAP_CONTENT,
    					    LinearLayout.LayoutParams.WRAP_CONTENT);
    				dot_params.leftMargin = 10;
    				dot_params.rightMargin = 10;
    				dotContainer.addView(ivDot, dot_params);
    				bannerDots.add(ivDot);
					AdvInfo info = new AdvInfo();
					advList.add(info);
					bannerAdapter.notifyDataSetChanged();
				}
				// A single page has its dot hidden, since one page needs no indicator; otherwise
				// dot 0 gets the focused drawable and the rest the unfocused one, so three pages
				// give on, off, off.
				for (i=0; i < bannerDots.size(); i++) {
					if(bannerDots.size()==1){
						bannerDots.get(0).setVisibility(View.GONE);
					}else{
						if (i == 0) {
							bannerDots.get(0).setBackgroundResource(R.drawable.icon_circle_focus_on);
						} else {
							bannerDots.get(i).setBackgroundResource(R.drawable.icon_circle_focus_off);
						}
					}
				}
            }
	        // Resets the stored position to match the first dot, which was just marked as focused.
	        currentPage = 0;
	        bannerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    /**
     * Clears both the loading dialog and the swipe spinner so neither stays up.
     */
    @Override
    protected void onRefreshEnd() {
    	super.onRefreshEnd();
    	dismissLoading();
    	refreshLayout.setRefreshing(false);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set before bindViews, which passes it to PreferenceHelper, the image
		// loader setup and every new view.
		context = getActivity();
		View view = inflater.inflate(R.layout.homepage, container, false);
		bindViews(view);
        return view;
    }



	/**
	 * Only resultCode 10086 with data is taken, whatever the requestCode; the new shopId goes out
	 * with the next loadHomeData and the name is shown at once.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 10086) {
			shopNameView.setText("" + data.getStringExtra("shopName"));
			shopId = data.getStringExtra("shopId");	
		}

	}
	/**
	 * Uses only the last known location and never asks for a fresh fix: with an enabled GPS or
	 * network provider and both permissions, it picks the best enabled provider for coarse,
	 * low-power, cost-allowed use. A null location keeps the previous coordinates. Both branches
	 * end in loadHomeData(true), so the page loads with or without a position.
	 */
	public void requestLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if ((providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER))
                && XXPermissions.isHasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
            if (null != location) {
            	latitude = location.getLatitude();
            	longitude = location.getLongitude();
            }
            loadHomeData(true);
        }else{
        	loadHomeData(true);
		}
    }
	/**
	 * Sets permissionAsked first so onResume will not prompt again; what follows the user's answer
	 * is left to LocationPermissionCallback.
	 */
	public void requestLocationPermission(){
		permissionAsked = true;
        XXPermissions.with(getActivity())
        .permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
		.request(new LocationPermissionCallback(this));
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public void dialogCancel(int requestCode) {
		super.dialogCancel(requestCode);
	}
	/**
	 * Only request code 11111 acts here, opening AddBankCardActivity with isFromPayMoney set to
	 * true.
	 */
	@Override
	public void dialogOK(int requestCode) {
		super.dialogOK(requestCode);
		switch (requestCode) {
		case 11111:
			Intent in2 = new Intent(context, AddBankCardActivity.class);
			in2.putExtra("isFromPayMoney", true);
			startActivity(in2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		context = getActivity();
	}
	
	/**
	 * Runs on every resume: without both location permissions and before any prompt, it only
	 * starts the permission request and loads nothing itself; otherwise requestLocation reloads
	 * the whole page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		firstTime = prefs.getBoolean("isFirstTime", true);

    	if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION) && !permissionAsked) {
	        requestLocationPermission();
		} else  {
			requestLocation();
		}

	}
	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.home_top_right_icon1:
			in = new Intent(context, MessageActivity.class);
			startActivity(in);
			break;
        // The shop picker gets the current coordinates and request code 10010; its answer arrives
        // in onActivityResult.
        case R.id.choose_shop_rl:
            in = new Intent();
            in.setClass(context, ChooseShopsActivity.class);
            in.putExtra("longitude", longitude);
            in.putExtra("latitude", latitude);
            startActivityForResult(in, 10010);
            break;	
        case R.id.signin_home_help:
        	in = new Intent();
        	in.setClass(context, SignInActivity.class);
        	startActivity(in);
            break;	
        case R.id.signin_home_coupon:
        	in = new Intent(context, MyCouponActivity.class);
        	startActivity(in);
            break;
		case R.id.home_banner_click:
			
			// Only a URL ending exactly in ExternalJump=true goes to the system ACTION_VIEW
			// handler, as with ...?id=5&ExternalJump=true; ...?ExternalJump=true&id=5 does not end
			// with it and opens in ServiceWebViewActivity under the url extra.
			if(jumpUrl.endsWith("ExternalJump=true")){
				Uri uri = Uri.parse(jumpUrl);
				in = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(in);
				break;
			}
			in = new Intent();
			in.putExtra("url", ""+jumpUrl);
			in.setClass(context, ServiceWebViewActivity.class);
			startActivity(in);
			break;		
		default:
			break;
		}
	}
	/**
	 * These BannerHost accessors hand the carousel fields to the adapter, page listener, handler
	 * and scroll task built with this fragment; they return the live lists, not copies.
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
		return advList;
	}
	@Override
	public List<View> dotViews() {
		return bannerDots;
	}
	@Override
	public int currentPosition() {
		return currentPage;
	}
	@Override
	public void setCurrentPosition(int position) {
		currentPage = position;
	}
	@Override
	public boolean autoPlay() {
		return stateFlag;
	}
	@Override
	public void setAutoPlay(boolean autoPlay) {
		stateFlag = autoPlay;
	}
	@Override
	public Handler bannerHandler() {
		return homeHandler;
	}
	/**
	 * Only id 48, the one loadHomeData uses, is handled; replies with any other id are ignored.
	 */
	@Override
	public void onExchange(HashMap<String, String> result, int id) {
		switch (id) {
		case 48:
			handleHomeResponse(result);
			break;
		}
	}
	/**
	 * Positions are offset by two, so position 2 reads goodsList entry 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			int index = position - 2;
			if (goodsList.get(index).get("count")!=null && Integer.valueOf(goodsList.get(index).get("count"))>0) {
			}			
	}
	/**
	 * shutdown stops further periodic runs of the scroll task, and nulling the field lets
	 * startAutoScroll build a new scheduler.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		shopId = "";
		if (scheduler != null) { // the banner scroll starts again with the next view
			scheduler.shutdown();
			scheduler = null;
		}
	}

}
