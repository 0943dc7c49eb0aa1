/*
 * Shows the signed-in user's transaction records page by page, filtered by a type code, using the
 * "queryTransLogPage" request. Loads start from onResume (the "classify" extra or the current
 * filter), from filter clicks in onClick, from pull-to-refresh in onRefresh, and from reaching the
 * list end in onMyScrollStateChanged. Replies reach onSucess or onError, which close the dialog
 * and refresh indicator and reset flag. A successful reply advances pageNum, and initList appends
 * its rows to billOn, clearing them first when the reply was page 1. classify, pageNum, flag and
 * isShowDialog carry the filter and paging state between these callbacks.
 */
package com.evbera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.http.HttpHelperTag;
import com.evbera.http.HttpServiceManager;
import com.evbera.model.BillItem;
import com.evbera.session.UserSession;
import com.evbera.utils.ActivityCollector;
import com.evbera.view.RefreshListView;
import com.evbera.view.RefreshScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends BaseActivity implements View.OnClickListener,RefreshScrollListener{

	
	private LinearLayout accountBookLinearLayoutTop;
	private ImageView accountBookImageViewTop;
	private LinearLayout accountBookLinearLayoutAction;
	private LinearLayout accountBookLinearLayoutAlll;
	private LinearLayout accountBookLinearLayoutBarcodepay;
	private RefreshListView accountBookListView ;
	
	private LinearLayout accountBookLinearLayoutDonation;
	private LinearLayout accountBookLinearLayoutRefund ;
	JSONObject jsonObj;
	JSONArray jsonArray;
	private MyAdapter myAdapter ;
	/**
	 * Rows shown by MyAdapter; grows across pages and is cleared only in initList when a page 1
	 * reply arrives.
	 */
	List<BillItem> billOn;
	private LinearLayout accountBookLinearLayoutPurchaseCard;
	/**
	 * Set to 1 while a scroll-triggered load is in flight, which blocks another one; filter clicks
	 * set 2, and every reply or error sets it back to 0.
	 */
	private int flag = 0;
	/**
	 * Written by onMyScroll and read by onMyScrollStateChanged for the end-of-list check.
	 */
	protected int lastIndex01;
	private LinearLayout accountBookLinearLayoutReward;
	private ImageView accountRestDetailImageViewBack;
	private TextView bill_title;
	
	/**
	 * Current filter as a number; 0 means no type filter, and doQueryByClassify maps it back to
	 * the code string that is sent.
	 */
	private int classify = 0;

	/**
	 * Number of the next page to ask for; set to 1 whenever a fresh list is wanted and raised by
	 * one after each successful reply.
	 */
	private int pageNum=1;
	/**
	 * True for filter clicks so the loading dialog shows; refresh and scroll loads set it false so
	 * they load without it.
	 */
	private boolean isShowDialog = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill);
        findViews();
        // Created after findViews but before setListener, because the adapter built there reads
        // this list in getCount.
        billOn=new ArrayList<BillItem>();
        setListener();
	}

	@Override
    public void onResume() {
		super.onResume();
		// Each resume reloads from the first page, so returning to the screen replaces the list
		// rather than appending to it.
		pageNum = 1;
		final Intent intent = getIntent();
		String classify1 = intent.getStringExtra("classify");
		// Only these two codes set a title; any other code keeps the layout's title.
		if ("01".equals(classify1)) {
			bill_title.setText("购卡明细");
		} else if ("19".equals(classify1)) {
			bill_title.setText("支付明细");
		}
		// With no extra, the current classify is reused: 0 (all types) on first start, and the
		// last chosen filter after that.
		if (classify1 == null || "".equals(classify1)) {
			doQueryByClassify();
		} else {
			// The extra must be a decimal number string, or parseInt throws NumberFormatException.
			// Storing it lets later refresh and scroll loads keep the same type, and hiding the
			// header removes the filter panel so it cannot be changed.
			classify = Integer.parseInt(classify1);
			accountBookLinearLayoutTop.setVisibility(View.GONE);
			queryTransLogPage(classify1, "", "1");
		}
	}

	/**
	 * Codes are rebuilt with their leading zero.
	 */
	private void doQueryByClassify() {
		// Any classify outside these six cases sends no request.
		switch (classify) {
		case 19:
			queryTransLogPage("19", "",""+pageNum);
			break;
		case 1:
			queryTransLogPage("01", "",""+pageNum);
			break;
		case 8:
			queryTransLogPage("08", "",""+pageNum);
			break;
		case 30:
			queryTransLogPage("30", "",""+pageNum);
			break;
		case 0:
			// An empty type string asks for records of all types.
			queryTransLogPage("", "",""+pageNum);
			break;
		case 50:
			queryTransLogPage("50", "",""+pageNum);
			break;
		default:
			break;
		}
	}
	
	private void findViews() {
		accountRestDetailImageViewBack = findViewById(R.id.accountRestDetailImageViewBack);
		accountBookLinearLayoutTop = findViewById(R.id.accountBookLinearLayoutTop);
		accountBookImageViewTop = findViewById(R.id.accountBookImageViewTop);
		accountBookListView = findViewById(R.id.accountBookListView);
		bill_title = findViewById(R.id.bill_title);
		accountBookLinearLayoutAction = findViewById(R.id.accountBookLinearLayoutAction);
		accountBookLinearLayoutBarcodepay = findViewById(R.id.accountBookLinearLayoutBarcodepay);
		accountBookLinearLayoutPurchaseCard = findViewById(R.id.accountBookLinearLayoutPurchaseCard);
		accountBookLinearLayoutDonation = findViewById(R.id.accountBookLinearLayoutDonation);
		accountBookLinearLayoutRefund = findViewById(R.id.accountBookLinearLayoutRefund);
		accountBookLinearLayoutAlll = findViewById(R.id.accountBookLinearLayoutAlll);
		accountBookLinearLayoutReward = findViewById(R.id.accountBookLinearLayoutReward);
	}
	
	
	private void setListener() {
		accountBookLinearLayoutTop.setOnClickListener(this);
		myAdapter = new MyAdapter();
		accountBookListView.setAdapter(myAdapter);
		accountBookListView.setonRefreshListener(this);
		accountBookListView.setOnItemClickListener(new MyListener());
		accountBookLinearLayoutAlll.setOnClickListener(this);
		accountBookLinearLayoutBarcodepay.setOnClickListener(this);
		accountBookLinearLayoutPurchaseCard.setOnClickListener(this);
		accountBookLinearLayoutDonation.setOnClickListener(this);
		accountBookLinearLayoutRefund.setOnClickListener(this);
		accountRestDetailImageViewBack.setOnClickListener(this);
		accountBookLinearLayoutReward.setOnClickListener(this);
		
	}
	
	/**
	 * The pageNum parameter is the string sent to the server and hides the field of the same name;
	 * the field is changed only by the callers and by onSucess. The reply comes back to onSucess
	 * under the QUERYTRANSLOGPAGE tag passed below.
	 */
	private void queryTransLogPage(String transType, String userMp, String pageNum) {
		if(isShowDialog){
			dialogRemind("加载中，请稍候",false);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		// userMp is taken from the session, not from the parameter.
		json.put("userMp", UserSession.getInstance().getUserMp());
		json.put("pageNum", pageNum);
		json.put("transType",transType);
		HttpServiceManager.getInstance().request("queryTransLogPage",json, serviceHelperDelegate, HttpHelperTag.QUERYTRANSLOGPAGE);
	}
	
	/**
	 * Collapses the filter panel after a choice and restores the down arrow, matching the closing
	 * branch of the header toggle.
	 */
	private void hideFilterPanel() {
		accountBookImageViewTop.setBackgroundResource(R.drawable.detail_drop_bot);
		accountBookLinearLayoutAction.setVisibility(View.GONE);
	}
	@Override
	@SuppressWarnings("rawtypes")
	public void onSucess(HttpHelperTag tag, Object content) {		
		super.onSucess(tag, content);
		// This cleanup runs before the tag switch, so it happens for every tag.
		accountBookListView.onRefreshComplete();
		dialogDismiss();
		flag = 0;
		switch (tag) {
			case QUERYTRANSLOGPAGE:{
				ActivityCollector.getInstance().log(">>>>>>>>>responseObj:"+content);
			
				// response is not declared in this class. Only a transStat of "S" advances the
				// page, so after any other status the next load asks for the same page again.
				if ("S".equals(response.get("transStat"))) {
					// Raised before initList because initList reads it: a page 1 reply leaves
					// pageNum at 2, which is the signal to clear the old rows.
					pageNum++;
					initList();
				}
			}
			break;
				default:
				break;
		}
	}
	
	@Override
	public void onError() {
		// pageNum is left unchanged, so the next refresh or scroll retries the same page.
		dialogDismiss();
		accountBookListView.onRefreshComplete();
		flag = 0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		case R.id.accountBookLinearLayoutTop:
			
			// The header toggles the filter panel and swaps the arrow icon.
			if (accountBookLinearLayoutAction.getVisibility() == View.VISIBLE) {
				accountBookLinearLayoutAction.setVisibility(View.GONE);
				accountBookImageViewTop
						.setBackgroundResource(R.drawable.detail_drop_bot);
			} else {
				accountBookLinearLayoutAction.setVisibility(View.VISIBLE);
				accountBookImageViewTop
						.setBackgroundResource(R.drawable.detail_drop_top);
			}
			
			break;
		case R.id.accountBookLinearLayoutAlll:
			// Each filter choice stores its type in classify so that refresh and scroll loads keep
			// it. It also sets pageNum to 1, so the reply's increment reaches 2 and initList
			// replaces the old rows.
			classify = 0;
			pageNum =1;
			flag = 2;
			isShowDialog = true;
			queryTransLogPage("", "", "1");
			hideFilterPanel();
			break;
		case R.id.accountBookLinearLayoutPurchaseCard:
			isShowDialog = true;
			classify = 1;
			flag = 2;
			pageNum =1;
			queryTransLogPage("01", "", "1");
			hideFilterPanel();
			break;
		case R.id.accountBookLinearLayoutDonation:
			isShowDialog = true;
			classify = 8;
			flag = 2;
			pageNum =1;
			queryTransLogPage("08", "", "1");
			hideFilterPanel();
			break;
		case R.id.accountBookLinearLayoutRefund:
			isShowDialog = true;
			classify = 30;
			flag = 2;
			pageNum =1;
			queryTransLogPage("30", "", "1");
			hideFilterPanel();
			break;
		case R.id.accountBookLinearLayoutBarcodepay:
			isShowDialog = true;
			classify = 19;
			flag = 2;
			pageNum =1;
			queryTransLogPage("19", "", "1");
			hideFilterPanel();
			break;
		case R.id.accountBookLinearLayoutReward:
			isShowDialog = true;
			classify = 50;
			flag = 2;
			pageNum =1;
			queryTransLogPage("50", "", "1");
			hideFilterPanel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int arg1) {
		// Reloads page 1 of the current filter without the dialog; the reply then clears and
		// refills the list.
		pageNum = 1;
		isShowDialog = false;
		doQueryByClassify();
	}

	@Override
	public void onMyScrollStateChanged(AbsListView arg0, int arg1, int arg2) {
		// The next page is loaded on a touch scroll when lastIndex01 (first visible plus visible
		// count) is one past the adapter count. For example, with 20 rows, first visible 12 and 9
		// visible, the sum is 21, which triggers a load. flag 1 marks that load in flight until its
		// reply, so a second scroll does not ask for the same page again.
		int itemsLastIndex = myAdapter.getCount(); 
		if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL&& lastIndex01 == itemsLastIndex + 1&&flag!=1) {
			flag = 1;
			isShowDialog = false;
			doQueryByClassify();
		}
		
	}

	@Override
	public void onMyScroll(AbsListView arg0, int arg1, int arg2, int arg3,
			int arg4) {
		// Saved for the next onMyScrollStateChanged call, which does the end-of-list check.
		lastIndex01 = arg1 + arg2;
	}

	
	
	private void initList() {
		// pageNum has already been raised in onSucess, so 2 means this reply was page 1; after a
		// page 3 reply it is 4, and the rows are appended.
		if (pageNum==2) {
			billOn.clear();
		}
		
		try {
			// The "transLogs" value is cast to a Collection and copied into a JSONArray, one JSON
			// object per record.
			jsonArray = new JSONArray((Collection) response
					.get("transLogs"));
			
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);
				// Keys are read as they stand, including "transTitile"; optString returns an empty
				// string for a missing key, so absent fields show as blank text.
				String transTitle = jsonObj.optString("transTitile");
				String transTime = jsonObj.optString("transTime");
				String acctDate = jsonObj.optString("acctDate");
				String transStatDesc = jsonObj.optString("transStatDesc");
				String transAmt = jsonObj.optString("transAmt");
				// Both amount arguments receive the same "transAmt" value.
				String transAmountYuan = jsonObj.optString("transAmt");
				String orderId = jsonObj.optString("orderId");
				String transSeqId = jsonObj.optString("sysSeqId");
				String transType = jsonObj.optString("transType");
				String transStat = jsonObj.optString("transStat");
				BillItem billItem = new BillItem(transTitle, transTime,
						transStatDesc, transAmt, orderId, transSeqId,
						transType, acctDate, transStat,
						transAmountYuan);
				billOn.add(billItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders billOn; each getView call inflates a new row layout and fills it from the record at
	 * that position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return billOn.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			convertView = View.inflate(_activity, R.layout.list_item_bill,null);

			ImageView item_bill_image = convertView.findViewById(R.id.item_bill_image);
			TextView item_bill_title = convertView.findViewById(R.id.item_bill_title);
			TextView item_bill_time = convertView.findViewById(R.id.item_bill_time);
			TextView item_bill_money = convertView.findViewById(R.id.item_bill_money);
			TextView item_bill_state = convertView.findViewById(R.id.item_bill_state);
			
			// The icon depends on the type code; a type outside these five keeps the layout's
			// default image.
			String transType = billOn.get(position).getTransType();
			if("01".equals(transType)){
				item_bill_image.setBackgroundResource(2130837920);
			}else if("08".equals(transType)){
				item_bill_image.setBackgroundResource(2130837921);
			}else if("19".equals(transType)){
				item_bill_image.setBackgroundResource(2130837923);
			}else if("30".equals(transType)){
				item_bill_image.setBackgroundResource(2130837922);
			}else if("50".equals(transType)){
				item_bill_image.setBackgroundResource(2130837919);
			}
					
			item_bill_title.setText(billOn.get(position).getTransTitle());
			item_bill_time.setText(billOn.get(position).getTransTime());
			item_bill_money.setText(billOn.get(position).getTransAmt());
			String transStat = billOn.get(position).getTransStat();
			// Only status "S" shows the record's own status description; any other status shows a
			// fixed failure text instead.
			if ("S".equals(transStat)) {
				item_bill_state.setTextColor(Color.parseColor("#686868"));//灰色
				item_bill_state.setText(billOn.get(position).getTransStatDesc());
			} else {
				item_bill_state.setTextColor(Color.parseColor("#e24b43"));//红色
				item_bill_state.setText("交易失败");
			}

			return convertView;
		
		}

	}

	class MyListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	}

}
