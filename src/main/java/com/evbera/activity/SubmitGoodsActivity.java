/*
 * Drives checkout for one product. onCreate posts submitOrderInit (code 34), and its reply fills
 * the coupon and pay-way lists and sets the total. The coupon row opens the picker, whose result
 * (10086) recomputes the shown amount. The pay button posts submitOrder (code 35) with the chosen
 * coupon and pay way. A reply with orderStat "2" goes to the success screen; any other reply is
 * kept in payOrder and starts WeChat Pay, so pressing pay again reuses it instead of submitting a
 * second order.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.adapter.PaywayAdapter;
import com.evbera.bean.HotActivityBean;
import com.evbera.bean.MyCouponBean;
import com.evbera.bean.PaywayListBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.ItemClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 提交订单 for goodsNum of the goodBean (from FoodsProductDetailActivity): order total, a coupon
 * (SelectTicketActivity) and the pay way (balance or WeChat Pay), then submitOrder. A WeChat payment
 * goes to the WeChat pay SDK with payTag "1"; WXPayEntryActivity shows its result.
 */
public class SubmitGoodsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent in onCreate. Its shop, product id, name, price and pick-up date feed
	 * both the display and the requests.
	 */
	private HotActivityBean goodBean;
	private String goodsNum;
	/**
	 * Total from the init reply, as text. It stays null until that reply arrives, and both the pay
	 * button and showAmount wait on it.
	 */
	private String totalPrice;
	private TextView tv_total;
	private TextView tv_coupon;
	private TextView tv_payamt;
	RecyclerView rv_payway;
	private PaywayAdapter paywayAdapter;
	/**
	 * Shared with paywayAdapter and filled in place from the init reply.
	 */
	ArrayList<PaywayListBean> paywayList = new ArrayList<PaywayListBean>();
	/**
	 * Index into paywayList of the chosen pay way. It starts at 0 and is set from the tapped row's
	 * adapter position.
	 */
	int paywayIndex = 0;
	private ArrayList<MyCouponBean> couponList = new ArrayList<MyCouponBean>();
	/** 0 = no coupon, n = couponList index n-1 (SelectTicketActivity's "selectpotion"). */
	private int couponIndex = 0;
	/** The reply of submitOrder for WeChat Pay, kept so that "pay" again pays the same order. */
	private HashMap<String, String> payOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_goods);
		goodBean = (HotActivityBean) getIntent().getParcelableExtra("goodBean");
		goodsNum = "" + getIntent().getStringExtra("goodsNum");

		findViewById(R.id.submit_back).setOnClickListener(this);
		findViewById(R.id.submit_ll_coupon).setOnClickListener(this);
		findViewById(R.id.submit_btn_pay).setOnClickListener(this);
		((TextView) findViewById(R.id.submit_tv_goodname)).setText(goodBean.getGoodName() + "");
		((TextView) findViewById(R.id.submit_tv_price)).setText("￥" + goodBean.getGoodPrice());
		((TextView) findViewById(R.id.submit_tv_num)).setText("x" + goodsNum);
		((TextView) findViewById(R.id.submit_tv_receivedate)).setText("提货时间：" + goodBean.getReceiveDate());
		tv_total = findViewById(R.id.submit_tv_total);
		tv_coupon = findViewById(R.id.submit_tv_coupon);
		tv_payamt = findViewById(R.id.submit_tv_payamt);

		rv_payway = findViewById(R.id.submit_rv_payway);
		paywayAdapter = new PaywayAdapter(this, paywayList, new ItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
				// The view's adapter position is the index into paywayList. The adapter is told
				// the position so it can mark that row.
				paywayIndex = rv_payway.getChildAdapterPosition(view);
				paywayAdapter.setSelectedPosition(paywayIndex);
				paywayAdapter.notifyDataSetChanged();
			}
		}, "0");
		rv_payway.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rv_payway.setAdapter(paywayAdapter);

		String[][] params = new String[5][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "cmpsId";
		params[1][1] = goodBean.getCmpsId();
		params[2][0] = "goodId";
		params[2][1] = goodBean.getGoodId();
		params[3][0] = "buyNum";
		params[3][1] = goodsNum;
		params[4][0] = "chkValue";
		// chkValue is the MD5 of userId, cmpsId, goodId and buyNum followed by
		// ServerConfig.signKey, upper-cased, in the same order as the pairs.
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey)
				.toUpperCase();
		dialogRemind("加载中，请稍候", false);
		sendAsyncHttpRequestPayUrl("submitOrderInit", ServerConfig.transEntryUrl, getHttpStringNewHttp(params),
				"post", null, 34, 20000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_back:
			finish();
			break;
		case R.id.submit_ll_coupon:
			// With no coupons the picker is not opened. Otherwise the current selection is passed
			// so the picker can show it.
			if (couponList.isEmpty()) {
				showToast(this, "暂无可用优惠券", Toast.LENGTH_LONG);
			} else {
				Intent intent = new Intent(this, SelectTicketActivity.class);
				intent.putParcelableArrayListExtra("datalist", couponList);
				intent.putExtra("position", couponIndex);
				startActivityForResult(intent, 10086);
			}
			break;
		case R.id.submit_btn_pay:
			// Blocks paying until the init reply has set the total and at least one pay way,
			// because submitOrder reads paywayList.get(paywayIndex).
			if (totalPrice == null || paywayList.isEmpty()) {
				showToast(this, "订单信息加载中，请稍候", Toast.LENGTH_LONG);
			} else if (payOrder != null) {
				wxPay(payOrder);
			} else {
				submitOrder();
			}
			break;
		default:
			break;
		}
	}

	private void submitOrder() {
		String[][] params = new String[7][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "cmpsId";
		params[1][1] = goodBean.getCmpsId();
		params[2][0] = "goodId";
		params[2][1] = goodBean.getGoodId();
		params[3][0] = "buyNum";
		params[3][1] = goodsNum;
		params[4][0] = "userCouponId";
		// couponIndex n uses couponList entry n-1; for example, 2 picks the second coupon. An
		// empty id means no coupon and still enters the digest below.
		params[4][1] = couponIndex == 0 ? "" : couponList.get(couponIndex - 1).getUserCouponId();
		params[5][0] = "payType";
		params[5][1] = paywayList.get(paywayIndex).getPayTypeId();
		params[6][0] = "chkValue";
		params[6][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1]
				+ ServerConfig.signKey).toUpperCase();
		dialogRemind("正在提交订单，请稍候", false);
		sendAsyncHttpRequestPayUrl("submitOrder", ServerConfig.transEntryUrl, getHttpStringNewHttp(params), "post",
				null, 35, 20000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 10086 and data must be present. Any other return from the picker
		// keeps the old coupon.
		if (requestCode == 10086 && resultCode == 10086 && data != null) {
			couponIndex = data.getIntExtra("selectpotion", 0);
			showAmount();
		}
	}

	/** Total, the chosen coupon and what is left to pay (never below 0). */
	private void showAmount() {
		if (totalPrice == null) {
			return;
		}
		// Amounts are BigDecimal, so prices given as text such as "12.50" subtract without
		// floating-point error.
		BigDecimal total = new BigDecimal(totalPrice);
		BigDecimal pay = total;
		if (couponIndex == 0) {
			tv_coupon.setText(couponList.isEmpty() ? "暂无可用" : "不使用优惠券");
		} else {
			MyCouponBean coupon = couponList.get(couponIndex - 1);
			tv_coupon.setText("-￥" + coupon.getDiscountPrice());
			// Example: total 10.00 with a 15 coupon gives -5, which max raises to 0. Total 30.5
			// with a 5 coupon shows 25.50 after scaling.
			pay = total.subtract(new BigDecimal(coupon.getDiscountPrice())).max(BigDecimal.ZERO);
		}
		tv_total.setText("￥" + total.setScale(2, RoundingMode.HALF_UP));
		tv_payamt.setText("￥" + pay.setScale(2, RoundingMode.HALF_UP));
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		if (!replySucceeded(map)) {
			return;
		}
		if (requestCode == 34) {
			try {
				Gson gson = new Gson();
				// If parsing throws, the rest of the parsing is skipped, but the adapter refresh
				// and the total below still run.
				if (!TextUtils.isEmpty(map.get("couponList"))) {
					List<MyCouponBean> coupons = gson.fromJson(new JSONArray(map.get("couponList")).toString(),
							new TypeToken<List<MyCouponBean>>() {
							}.getType());
					couponList.clear();
					couponList.addAll(coupons);
				}
				if (!TextUtils.isEmpty(map.get("payWayList"))) {
					List<PaywayListBean> payways = gson.fromJson(new JSONArray(map.get("payWayList")).toString(),
							new TypeToken<List<PaywayListBean>>() {
							}.getType());
					paywayList.clear();
					paywayList.addAll(payways);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			paywayAdapter.notifyDataSetChanged();
			// Setting the total unblocks the pay button. showAmount then displays it with the
			// current coupon.
			totalPrice = map.get("totalPrice");
			showAmount();
		} else if (requestCode == 35) {
			// orderStat "2" means the order is already paid from the balance, so nothing is sent
			// to WeChat.
			if ("2".equals(map.get("orderStat"))) {
				// Paid from the balance.
				Intent intent = new Intent(this, PaySuccess.class);
				intent.putExtra("issuccess", true);
				intent.putExtra("respMsg", "支付成功");
				startActivity(intent);
				finish();
			} else {
				// Kept so a later press of pay resends this same prepay request instead of
				// creating a new order.
				payOrder = map;
				wxPay(map);
			}
		}
	}

	/** Hands the order to WeChat Pay; its answer comes to wxapi.WXPayEntryActivity. */
	private void wxPay(HashMap<String, String> map) {
		// The API object uses the app id from ServerConfig, while the request's appId and
		// signature fields come from the server reply.
		IWXAPI api = WXAPIFactory.createWXAPI(this, ServerConfig.wxAppId);
		PayReq req = new PayReq();
		req.appId = map.get("wxAppId");
		req.partnerId = map.get("partnerId");
		req.prepayId = map.get("prepayId");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = map.get("nonceStr");
		req.timeStamp = map.get("timeStamp");
		req.sign = map.get("sign");
		payTag = "1";
		// false means WeChat could not be started. payOrder stays set, so pay can be pressed
		// again.
		if (!api.sendReq(req)) {
			showToast(this, "无法启动微信支付", Toast.LENGTH_LONG);
		}
	}
}
