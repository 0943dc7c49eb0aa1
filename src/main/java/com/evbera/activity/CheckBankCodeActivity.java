/*
 * Lists the banks a card can be bound with and returns the chosen one to the caller. The list
 * comes from the "provincedatalist" parcelable extra; initProvince can also fetch it with the
 * "bindBankCardInit" request, whose reply reaches dealWithProvince through onExchange with request
 * code 244. Tapping a row sets bankName and bankNo as the result and finishes.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.BankInfoAdapter;
import com.evbera.bean.BankInfoBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取银行卡支持的列表
 */
public class CheckBankCodeActivity extends BaseActivity  {

	SuperRecyclerView recyclerView;
	private BankInfoAdapter mbankAdapter;

	/**
	 * Backs the adapter, which was given this instance, so it is changed in place with clear and
	 * addAll, followed by notifyDataSetChanged.
	 */
	public ArrayList<BankInfoBean> provincedatalist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcode);
		// initView runs first because the adapter must exist before the extra's rows are added and
		// notified.
		initView();

		ArrayList<BankInfoBean> dats = getIntent().getParcelableArrayListExtra("provincedatalist");
		if (dats != null && dats.size() > 0) {
			provincedatalist.addAll(dats);
			mbankAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		findViewById(R.id.returnBankListTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		recyclerView = findViewById(R.id.super_recycler);
		mbankAdapter = new BankInfoAdapter(this, provincedatalist, new ItemClickListener() {
			@Override
			public void onItemClick(View v, String data) {
				// The row index is taken from the clicked view's adapter position and used to read
				// provincedatalist.
				int p = recyclerView.getRecyclerView().getChildAdapterPosition(v);

				Intent intent = new Intent();
				intent.putExtra("bankName", "" + provincedatalist.get(p).getBankName());
				intent.putExtra("bankNo",""+provincedatalist.get(p).getBankCode());
				// The caller must check for result code 10086 to read bankName and bankNo.
				setResult(10086,intent);
				finish();
			}

		});
		recyclerView.setAdapter(mbankAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
		};

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.simple_black_divider));
		// The more-listener only hides its progress indicator, so reaching the end loads nothing
		// further.
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int i, int i1, int i2) {
				recyclerView.hideMoreProgress();
			}
		}, 1);

	}


	private void dealWithProvince(HashMap<String, String> mapdata) {
		dialogDismiss();
		// Without both keys, the reply is treated as a network or system error.
		if (mapdata.containsKey("transStat") && mapdata.containsKey("respMsg")) {
			if ("S".equals(mapdata.get("transStat"))) {
				// The list is cleared before parsing, so a parse failure leaves it empty, and the
				// adapter is notified either way.
				provincedatalist.clear();
				ArrayList<BankInfoBean> infos = new ArrayList<>();
				try {
					String bankCodeList = "" + mapdata.get("bankCodeList");
					if (!TextUtils.isEmpty(bankCodeList)) {
						final JSONArray banks = new JSONArray(bankCodeList);
						final Gson gson = new Gson();
						// Gson maps each element of the array to a BankInfoBean.
						infos = gson.fromJson(banks.toString(), new TypeToken<List<BankInfoBean>>() {
						}.getType());
						provincedatalist.addAll(infos);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				mbankAdapter.notifyDataSetChanged();
			} else {
				showDialogOK(CheckBankCodeActivity.this, mapdata.get("respMsg"), "提示",0,"确定");
			}
		}else {
			showDialogOK(CheckBankCodeActivity.this, "网络或系统错误", "提示",0,"确定");
		}
	}

	@SuppressWarnings("static-access")
	private void initProvince() {
		dialogRemind("正在获取数据，请稍候",false);
		String[][] params = new String[2][2];
		// Two name and value rows are built. After i++ the index is 1, so params[i-1][1] is the
		// userId, and chkValue is the uppercase MD5 of userId followed by ServerConfig.signKey.
		int i=0;
		params[i][0] = "userId";
		params[i++][1] = UserSession.getInstance().getUserId();
		params[i][0] = "chkValue";
		params[i][1] = md5(params[i-1][1]+ServerConfig.signKey).toUpperCase();
		String httpString = getHttpStringNewHttp(params);
		// onExchange matches request code 244 to pass the reply to dealWithProvince.
		sendAsyncHttpRequestPayUrl("bindBankCardInit", ServerConfig.transEntryUrl, httpString, "post", null, 244, 20000);
	}
	@Override
	public void onExchange(HashMap<String, String> mapdata, int requestCode) {
		super.onExchange(mapdata, requestCode);
		dialogDismiss();
		switch (requestCode) {
			case 244:
				dealWithProvince(mapdata);
				break;

			default:
				break;
		}
	}

	@Override
	protected void httpError() {
		// Closes the loading dialog when the request fails.
		super.httpError();
		dialogDismiss();
	}
}
