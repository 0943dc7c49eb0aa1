/*
 * Lists the shops near a given position page by page, offers a one-page search by name, and
 * returns the tapped shop to the caller. queryShops signs and sends queryShopList with request
 * code 31 when the name is empty and 32 otherwise. onExchange appends nearby pages to shopList,
 * moving pageNum on while full pages arrive, or it replaces searchList. showList then picks the
 * visible list and empty text from searchName. The load-more listener fetches the next nearby page
 * until a short page sets isEnd.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.SearchShopAdapter;
import com.evbera.adapter.ShopListAdapter;
import com.evbera.bean.SearchShopBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择门店: the shops nearest to the position sent by HomeFragment2 (longitude, latitude), with
 * their distance, and a search by name. The chosen shop goes back as result 10086 {shopId, shopName}.
 */
public class ChooseShopsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A reply with fewer shops than this marks the end of the nearby list.
	 */
	private static final int PAGE_SIZE = 20;

	SuperRecyclerView rv_shops;
	RecyclerView rv_search;
	private TextView tv_empty;
	private EditText et_search;
	private ShopListAdapter shopAdapter;
	private SearchShopAdapter searchAdapter;
	/**
	 * Backs shopAdapter; a row's adapter position in rv_shops indexes straight into it.
	 */
	ArrayList<SearchShopBean> shopList = new ArrayList<SearchShopBean>();
	ArrayList<SearchShopBean> searchList = new ArrayList<SearchShopBean>();
	private String longitude = "";
	private String latitude = "";
	/**
	 * The next nearby page to request; it moves on only after a full page, so an unfinished page
	 * is asked for again rather than skipped.
	 */
	private int pageNum = 1;
	private boolean isEnd = false;
	/**
	 * Non-empty while a search is active; it decides which list showList displays and whether a
	 * search reply is applied.
	 */
	private String searchName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_shops);
		// A missing extra reads as 0, the same as the caller's "no position".
		double lng = getIntent().getDoubleExtra("longitude", 0);
		double lat = getIntent().getDoubleExtra("latitude", 0);
		// HomeFragment2 sends 0 when it has no position; the server then sorts by name.
		if (lng != 0 || lat != 0) {
			// Concatenation gives the Double.toString form, e.g. 116.4 becomes "116.4".
			longitude = lng + "";
			latitude = lat + "";
		}
		findViewById(R.id.shops_back).setOnClickListener(this);
		findViewById(R.id.shops_tv_search).setOnClickListener(this);
		tv_empty = findViewById(R.id.shops_tv_empty);
		et_search = findViewById(R.id.shops_et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied search box shows the nearby list again.
				if (TextUtils.isEmpty(s.toString().trim())) {
					searchName = "";
					showList();
				}
			}
		});

		rv_shops = findViewById(R.id.shops_list);
		shopAdapter = new ShopListAdapter(this, shopList, new ItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
				// The tapped row's adapter position picks the shop, so shopList order must match
				// what the adapter shows.
				choose(shopList.get(rv_shops.getRecyclerView().getChildAdapterPosition(view)));
			}
		});
		rv_shops.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rv_shops.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider));
		rv_shops.setAdapter(shopAdapter);
		rv_shops.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
				// After a short page no request goes out; only the load-more footer is hidden.
				if (isEnd) {
					rv_shops.hideMoreProgress();
				} else {
					// Load-more always queries the nearby list (empty name) at the current
					// pageNum.
					queryShops("", pageNum);
				}
			}
		}, 1);

		rv_search = findViewById(R.id.shops_search_list);
		searchAdapter = new SearchShopAdapter(this, searchList, new ItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
				// rv_search is a plain RecyclerView, so the position comes from it directly,
				// unlike rv_shops, which wraps its RecyclerView.
				choose(searchList.get(rv_search.getChildAdapterPosition(view)));
			}
		});
		rv_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rv_search.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider));
		rv_search.setAdapter(searchAdapter);

		dialogRemind("正在加载门店，请稍候", false);
		// The first nearby page; its code 31 reply clears and refills shopList because pageNum is
		// still 1.
		queryShops("", 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shops_back:
			finish();
			break;
		case R.id.shops_tv_search:
			searchName = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(searchName)) {
				showToast(this, "请输入门店名称", Toast.LENGTH_LONG);
			} else {
				dialogRemind("正在搜索，请稍候", false);
				queryShops(searchName, 1);
			}
			break;
		default:
			break;
		}
	}

	private void choose(SearchShopBean shop) {
		Intent intent = new Intent();
		intent.putExtra("shopId", shop.getCmpsId());
		intent.putExtra("shopName", shop.getCmpsName());
		// Result code 10086 carries shopId, taken from the shop's cmpsId, and shopName; finishing
		// at once hands them to the starting screen.
		setResult(10086, intent);
		finish();
	}

	private void queryShops(String cmpsName, int page) {
		String[][] params = new String[7][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "longitude";
		params[1][1] = longitude;
		params[2][0] = "latitude";
		params[2][1] = latitude;
		params[3][0] = "cmpsName";
		params[3][1] = cmpsName;
		params[4][0] = "pageNum";
		params[4][1] = page + "";
		params[5][0] = "pageSize";
		params[5][1] = PAGE_SIZE + "";
		params[6][0] = "chkValue";
		// chkValue is the upper-case MD5 of userId, longitude, latitude, cmpsName, pageNum and
		// pageSize joined in that order, then the sign key; e.g. page 2 without a search adds "" +
		// "2" + "20" after the position.
		params[6][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1]
				+ ServerConfig.signKey).toUpperCase();
		// The search list asks only for its first page; 31 = nearby list, 32 = search.
		sendAsyncHttpRequestPayUrl("queryShopList", ServerConfig.transEntryUrl, getHttpStringNewHttp(params), "post",
				null, TextUtils.isEmpty(cmpsName) ? 31 : 32, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		// Stops the load-more footer on every reply, failed or not.
		rv_shops.hideMoreProgress();
		if (!replySucceeded(map)) {
			return;
		}
		// Starts empty, so a missing or unparsable shopList counts as a short page and ends the
		// nearby list.
		List<SearchShopBean> list = new ArrayList<SearchShopBean>();
		try {
			if (!TextUtils.isEmpty(map.get("shopList"))) {
				list = new Gson().fromJson(new JSONArray(map.get("shopList")).toString(),
						new TypeToken<List<SearchShopBean>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requestCode == 31) {
			// pageNum is still 1 only until a full first page arrives, so the first page replaces
			// the list and later pages append.
			if (pageNum == 1) {
				shopList.clear();
			}
			shopList.addAll(list);
			// E.g. 20 shops keep isEnd false and move pageNum to 2, while 7 shops end the list
			// with pageNum unchanged.
			isEnd = list.size() < PAGE_SIZE;
			if (!isEnd) {
				pageNum++;
			}
			shopAdapter.notifyDataSetChanged();
		} else if (requestCode == 32 && !TextUtils.isEmpty(searchName)) {
			searchList.clear();
			searchList.addAll(list);
			searchAdapter.notifyDataSetChanged();
		}
		showList();
	}

	/** The nearby list while the search box is empty, else the search results. */
	private void showList() {
		boolean searching = !TextUtils.isEmpty(searchName);
		rv_shops.setVisibility(searching ? View.GONE : View.VISIBLE);
		rv_search.setVisibility(searching ? View.VISIBLE : View.GONE);
		// The empty text matches whichever list is visible, e.g. a search with no hits shows
		// "没有找到该门店".
		if (searching ? searchList.isEmpty() : shopList.isEmpty()) {
			tv_empty.setText(searching ? "没有找到该门店" : "附近暂无门店");
			tv_empty.setVisibility(View.VISIBLE);
		} else {
			tv_empty.setVisibility(View.GONE);
		}
	}

	@Override
	protected void httpError() {
		super.httpError();
		// Without this, a failed load-more request would leave its progress footer spinning.
		rv_shops.hideMoreProgress();
	}
}
