/*
 * Lists the operator's orders of one type, page by page. onCreate builds the adapter over
 * orderList and fires the first query. Pull-to-refresh resets to page 1, and reaching the bottom
 * asks for the next page unless isEnd is set. Every reply comes to onExchange, which stops both
 * spinners, merges the page into orderList, moves pageNum on and toggles the empty label.
 * httpError only stops the spinners.
 */
package com.evbera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.OrderBillAdapter;
import com.evbera.bean.OrderBillBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The operator's shop orders (queryOperOrderList): type "1" not collected yet, "2" collected.
 * Pull to refresh, 20 a page; tapping a customer's phone dials it.
 */
public class OrderBillActivity extends BaseActivity {

	/**
	 * Sent as pageSize and also used to detect the last page: a reply with fewer rows than this
	 * ends paging.
	 */
	private static final int PAGE_SIZE = 20;

	SuperRecyclerView rv_orders;
	private TextView tv_empty;
	private OrderBillAdapter adapter;
	/**
	 * Shared with the adapter, which renders it directly. It is changed in place so that
	 * notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<OrderBillBean> orderList = new ArrayList<OrderBillBean>();
	private String type;
	/**
	 * The next page to request, counted from 1. It moves forward only after a full page arrives.
	 */
	private int pageNum = 1;
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_bill);
		// Prefixing "" turns a missing extra into the text "null", which gets the 待提货 title just
		// like "1".
		type = "" + getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.orderbill_title)).setText(type.equals("2") ? "已提货订单" : "待提货订单");
		findViewById(R.id.orderbill_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_empty = findViewById(R.id.orderbill_tv_empty);
		rv_orders = findViewById(R.id.orderbill_list);
		adapter = new OrderBillAdapter(this, orderList, new ItemClickListener() {
			@Override
			public void onItemClick(View view, String userMp) {
				// Rows without a phone do nothing. Otherwise the dialer opens with the number
				// filled in; the call is not placed automatically.
				if (!TextUtils.isEmpty(userMp)) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userMp)));
				}
			}
		}, type);
		rv_orders.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rv_orders.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider));
		rv_orders.setAdapter(adapter);
		rv_orders.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the coming reply replace the list instead of appending
				// to it.
				pageNum = 1;
				isEnd = false;
				queryOrders();
			}
		});
		rv_orders.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
				// Once the last page has been reached, no request is sent and the spinner is just
				// hidden.
				if (isEnd) {
					rv_orders.hideMoreProgress();
				} else {
					queryOrders();
				}
			}
		}, 1);
		dialogRemind("正在努力加载，请稍候", false);
		queryOrders();
	}

	private void queryOrders() {
		String[][] params = new String[5][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "type";
		params[1][1] = type;
		params[2][0] = "pageNum";
		params[2][1] = pageNum + "";
		params[3][0] = "pageSize";
		params[3][1] = PAGE_SIZE + "";
		params[4][0] = "chkValue";
		// chkValue is the MD5 of userId, type, pageNum and pageSize followed by
		// ServerConfig.signKey, upper-cased, in that order.
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey)
				.toUpperCase();
		sendAsyncHttpRequestPayUrl("queryOperOrderList", ServerConfig.transEntryUrl, getHttpStringNewHttp(params),
				"post", null, 32, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		// Spinners are stopped before the success check, so a failed reply does not leave them
		// running.
		rv_orders.hideMoreProgress();
		rv_orders.setRefreshing(false);
		if (!replySucceeded(map)) {
			return;
		}
		List<OrderBillBean> list = new ArrayList<OrderBillBean>();
		try {
			// A missing or unparsable list leaves list empty, which counts as a short page. On
			// page 1 this clears the rows and shows the empty label.
			if (!TextUtils.isEmpty(map.get("orderInfoList"))) {
				list = new Gson().fromJson(new JSONArray(map.get("orderInfoList")).toString(),
						new TypeToken<List<OrderBillBean>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: page 1 returns 20 rows, so pageNum becomes 2. Page 2 returns 7 rows, so isEnd
		// is set and pageNum stays 2.
		if (pageNum == 1) {
			orderList.clear();
		}
		orderList.addAll(list);
		// A full page moves on to the next one; a short page is the last.
		isEnd = list.size() < PAGE_SIZE;
		if (!isEnd) {
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		tv_empty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void httpError() {
		// A network failure keeps the current rows and page number; only the spinners stop.
		super.httpError();
		rv_orders.hideMoreProgress();
		rv_orders.setRefreshing(false);
	}
}
