/*
 * Lists the user's coupons under three tabs ("0", "1", "2"), loading them 20 at a time from
 * transaction queryLotteryDrawList and keeping every loaded page per tab. The flow runs initData,
 * then the async request, then onExchange, then dealWithQueryCfProduct, which fills the tab's
 * cache and, for the shown tab, the adapter's list. Tab buttons swap datalist to a tab's cache,
 * and refresh or load-more ask for page 1 or the next page of the shown tab. The request code
 * carries the tab, so a reply that arrives after a tab switch still lands in the right cache.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.CouponAdapter;
import com.evbera.bean.MyCouponBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCouponActivity extends BaseActivity implements
		OnClickListener {
	Context mContext;
	SuperRecyclerView mRecyclerView;
	private CouponAdapter mMyAdapter;
	private ImageView audit_line, success_line, fail_line;
	/**
	 * first2 and first3 stay true until tab "1" or "2" is first opened and its first page is
	 * requested; tab "0" needs no flag because initView loads it.
	 */
	private Boolean first2 = true;
	private Boolean first3 = true;
	private TextView mWalletfinacinglist_listviewnoinfo;
	/**
	 * isEnd1..3 and pageNum1..3 belong to tabs "0", "1" and "2" in that order; pageNumN is the
	 * next page to ask for, and isEndN stops further load-more requests for that tab.
	 */
	Boolean isEnd1 = false,
	isEnd2 = false,
	isEnd3 = false;
	int pageNum1=1,pageNum2=1,pageNum3=1;
	/**
	 * datalist is the list the adapter holds and is refilled in place. tabCache1..3 cache every
	 * page loaded for each tab, so switching back to a tab shows all of them again.
	 */
	private ArrayList<MyCouponBean> datalist = new ArrayList<MyCouponBean>(),
			tabCache1 = new ArrayList<MyCouponBean>(),
			tabCache2 = new ArrayList<MyCouponBean>(),
			tabCache3 = new ArrayList<MyCouponBean>();
	/**
	 * type is the tab on screen and is also sent as couponStat; only "0", "1" and "2" are handled.
	 */
	String type="0";
	/**
	 * Activity flag and URL from the latest reply; every row click reads them, whichever row was
	 * clicked.
	 */
	String activetyFlg="",activetyUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttc);
		mContext=this;
		initView();
	}
	@Override
	protected void httpError() {
		super.httpError();
		dialogDismiss();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
	}
	/**
	 * Handles the response for transaction 230. Refresh is stopped before the content is checked,
	 * so a failed response still ends the spinner. tab is the tab the request was sent for; only
	 * when it is the one shown does datalist change.
	 */
	private void dealWithQueryCfProduct(HashMap<String, String> map, String tab) {
		// A reply for a hidden tab fills a throwaway list, so only that tab's cache and counters
		// change; e.g. a tab "1" reply that arrives while tab "0" is shown leaves datalist alone.
		ArrayList<MyCouponBean> shown = tab.equals(type) ? datalist : new ArrayList<MyCouponBean>();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
		dialogDismiss();	
		if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
			showDialogOK(MyCouponActivity.this, "网络异常，请稍后再试", "提示",
					0, "确定");
		} else {
			String stat = map.get("transStat");
			// Joining with "" turns a missing key into the text "null", so the later equals and
			// endsWith calls never get a null.
			activetyFlg=""+map.get("activetyFlg");
			activetyUrl=""+map.get("activetyUrl");
			if ("S".equals(stat)) {	
				// Page 1 means a first load or a pull-to-refresh, so the tab's earlier rows are
				// dropped before the new page is added.
				if(tab.equals("0")){
					if(pageNum1==1){
						tabCache1.clear();
						shown.clear();
					}
				}else if(tab.equals("1")){
					if(pageNum2==1){
						tabCache2.clear();
						shown.clear();
					}
				}else if(tab.equals("2")){
					if(pageNum3==1){
						tabCache3.clear();
						shown.clear();
					}
				}	
				
				ArrayList<MyCouponBean> mTempList = new ArrayList<MyCouponBean>();
				// If the list is empty or its JSON fails to parse, mTempList stays empty and the
				// tab is treated as ended below.
				try {
					String myUserCouponList=map.get("myUserCouponList");
				     if(!TextUtils.isEmpty(myUserCouponList)){
				    	 JSONArray array = new JSONArray(myUserCouponList);				    
				    	 mTempList = new Gson().fromJson(array.toString(),new TypeToken<List<MyCouponBean>>(){}.getType());
				    	 shown.addAll(mTempList);
				     // Every page goes into the tab cache.
				     if(tab.equals("0")){
				    	 tabCache1.addAll(mTempList);
				     }else if(tab.equals("1")){
				    	 tabCache2.addAll(mTempList);
				     }else if(tab.equals("2")){
				    	 tabCache3.addAll(mTempList);
				     }
				     }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// With a page size of 20, a full page (20 rows, size > 19) moves the counter on,
				// e.g. pageNum1 from 1 to 2. A shorter or empty page marks the tab ended and
				// leaves the counter as it is, so only a refresh fetches again.
				if(mTempList.size()==0){					
					if(tab.equals("0")){
						isEnd1 = true;
					}else if(tab.equals("1")){
						isEnd2 = true;
					}else if(tab.equals("2")){
						isEnd3 = true;
					}
				}else if(mTempList.size()>19){					
					if(tab.equals("0")){
						isEnd1 = false;
						pageNum1++;
					}else if(tab.equals("1")){
						isEnd2 = false;
						pageNum2++;
					}else if(tab.equals("2")){
						isEnd3 = false;
						pageNum3++;
					}
				}else{					
					if(tab.equals("0")){						
						isEnd1 = true;
					}else if(tab.equals("1")){
						isEnd2 = true;
					}else if(tab.equals("2")){
						isEnd3 = true;
					}
				}

				// The empty-state view follows datalist, the tab on screen, even when the reply
				// was for another tab.
				mMyAdapter.notifyDataSetChanged();
				if(datalist.size()==0){
					mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);					
				}else{
					mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
					
				}
				
			} else {
				showDialogOK(MyCouponActivity.this, map.get("respMsg"),
						"提示", 0, "确定");
			}
		}
	}	
	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		switch (requestCode) {
		case 230:
		case 231:
		case 232:
			dealWithQueryCfProduct(map, "" + (requestCode - 230));
			break;
		}
	}
	/**
	 * Builds a signed query for the next page of the tab on screen; ifDialog chooses whether a
	 * blocking progress dialog is shown first.
	 */
	final void initData(boolean ifDialog) {
		if (ifDialog) {
			dialogRemind("正在努力加载，请稍候", false);
		}
		String[][] HttpData = {
				{ "userId", UserSession.getInstance().getUserId() },
				{ "couponStat", type},
				 { "pageNum", type.equals("0")?(pageNum1+""):(type.equals("1")?(pageNum2+""):(type.equals("2")?(pageNum3+""):null)) },
				 { "pageSize","20"},
				 { "chkValue", (md5(UserSession.getInstance().getUserId()+type+(type.equals("0")?(pageNum1+""):(type.equals("1")?(pageNum2+""):(type.equals("2")?(pageNum3+""):null)))+"20"+ ServerConfig.signKey)).toUpperCase() },

		};
		String http = getHttpStringNewHttp(HttpData);		 
		// 230 plus the tab ("0" to "2") tells the reply which tab it belongs to.
		sendAsyncHttpRequestPayUrl("queryLotteryDrawList",
				ServerConfig.transEntryUrl, http, "post", null,
				230 + Integer.parseInt(type), 20000);
	}

	/**
	 * Wires the back button, list, paging, refresh and tab buttons, then loads page 1 of tab "0".
	 * The adapter is built over datalist, so later in-place refills show without a new adapter.
	 */
	private void initView() {
		findViewById(R.id.back_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mRecyclerView = findViewById(R.id.share_details_lt);
		mMyAdapter = new CouponAdapter(this, datalist, new ItemClickListener() {			
			@Override
			public void onItemClick(View view, String position) {
				// Rows open the activity link from the last reply, not a target of their own. A
				// URL ending in "ExternalJump=true" goes to an outside viewer through ACTION_VIEW,
				// any other URL goes to WebviewActivity under the "url" extra, and a flag other
				// than "1" shows a toast.
				if(activetyFlg.equals("1")){
					if(activetyUrl.endsWith("ExternalJump=true")){
						Uri uri = Uri.parse(activetyUrl);//要跳转的链接
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}else{						
						Intent intent=new Intent();
						intent.putExtra("url", activetyUrl);
						intent.setClass(mContext,WebviewActivity.class);
						startActivity(intent);
					}					
				}else{
					showToast(MyCouponActivity.this, "暂无抽奖活动，敬请期待！", Toast.LENGTH_LONG);
				}
			}
		});
		mMyAdapter.setType(type);
		mRecyclerView.setAdapter(mMyAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false) {
		});
		mRecyclerView
				.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
		mRecyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore,
					int currentItemPos) {
				// Load-more asks the server only while the shown tab has not reached its end;
				// otherwise the footer spinner is just hidden.
				if(type.equals("0")){
					if (!isEnd1) {
						initData(false);
					} else {
						mRecyclerView.hideMoreProgress();
					}
				}else if(type.equals("1")){
					if (!isEnd2) {
						initData(false);
					} else {
						mRecyclerView.hideMoreProgress();
					}
				}else if(type.equals("2")){
					if (!isEnd3) {
						initData(false);
					} else {
						mRecyclerView.hideMoreProgress();
					}
				}
				
			}
		}, 1);
		mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
				R.color.themecolor);
		mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets the shown tab to page 1 and clears its end flag; the page-1 reply
				// then clears that tab's cache and rows.
				if(type.equals("0")){
					isEnd1=false;
					pageNum1 = 1;
				}else if(type.equals("1")){
					isEnd2=false;
					pageNum2 = 1;
				}else if(type.equals("2")){
					isEnd3=false;
					pageNum3 = 1;
				}				
				 initData(false);
			}
		});

		findViewById(R.id.btn_audit).setOnClickListener(this);
		findViewById(R.id.btn_success).setOnClickListener(this);
		findViewById(R.id.btn_fail).setOnClickListener(this);
		audit_line = findViewById(R.id.line1);
		success_line = findViewById(R.id.line2);
		fail_line = findViewById(R.id.line3);
		mWalletfinacinglist_listviewnoinfo = findViewById(R.id.walletfinacinglist_listviewnoinfo);
		initData(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs shows the tab's cached rows at once, with no request.
		case R.id.btn_audit:
			audit_line.setBackgroundResource(R.color.line);
			success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			datalist.clear();
			type="0";
			datalist.addAll(tabCache1);
			mMyAdapter.setType(type);
			mMyAdapter.notifyDataSetChanged();
			if(datalist.size()==0){
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);				
			}else{
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
				
			}
			break;
		case R.id.btn_success:
			type="1";
			success_line.setBackgroundResource(R.color.line);
			audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			datalist.clear();
			datalist.addAll(tabCache2);
			mMyAdapter.setType(type);
			mMyAdapter.notifyDataSetChanged();
			if(datalist.size()==0){
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);			
			}else{
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);				
			}
			// Tabs "1" and "2" fetch their first page only on the first visit; later visits rely
			// on the cache, refresh and load-more.
			if(first2){
				initData(true);
				first2 = false;
			}
			break;
		case R.id.btn_fail:
			 type="2";
			fail_line.setBackgroundResource(R.color.line);
			success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
			datalist.clear();
			datalist.addAll(tabCache3);
			mMyAdapter.setType(type);
			mMyAdapter.notifyDataSetChanged();
			if(datalist.size()==0){
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);				
			}else{
				mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);				
			}
			if(first3){
				 initData(true);
				first3 = false;
			}
			break;
		}
	}
}
