/*
 * Fetches one order's detail once, in onCreate, with a signed queryOrderDetail request (code 33)
 * and shows the reply in onExchange. The reply fills the header texts and one goods row per item.
 * For an order waiting for pickup it also shows the pickup code as text and as a QR bitmap built
 * by createQRImage. A failed reply leaves the fields unfilled behind replySucceeded's dialog.
 */
package com.evbera.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evbera.R;
import com.evbera.bean.OrderDetailBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单详情 of one order of the bill tab (orderId; type is the tab it came from). An order waiting
 * for pickup shows its pickup code as text and as the QR code the operator scans (CaptureActivity
 * type "3").
 */
public class BillDetailActivity extends BaseActivity {

	private static final int QR_SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		findViewById(R.id.billdetail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String[][] params = new String[3][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "orderId";
		// A missing extra concatenates to the text "null", so the signature input and the body
		// value stay strings.
		params[1][1] = "" + getIntent().getStringExtra("orderId");
		params[2][0] = "chkValue";
		// chkValue is the upper-case hex MD5 of userId, orderId and the sign key joined in that
		// order; any change to those fields must change this string too.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
		dialogRemind("加载中，请稍候", false);
		// Request code 33 brings the reply to onExchange; after the 20 s timeout httpError
		// dismisses the spinner instead.
		sendAsyncHttpRequestPayUrl("queryOrderDetail", ServerConfig.transEntryUrl, getHttpStringNewHttp(params),
				"post", null, 33, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		// Dismissed before the check, so the spinner goes away on failed replies as well as
		// successful ones.
		dialogDismiss();
		if (!replySucceeded(map)) {
			return;
		}
		((TextView) findViewById(R.id.billdetail_shop)).setText("" + map.get("cmpsName"));
		((TextView) findViewById(R.id.billdetail_state)).setText("" + map.get("transStatName"));
		((TextView) findViewById(R.id.billdetail_orderid)).setText("订单编号：" + map.get("orderId"));
		((TextView) findViewById(R.id.billdetail_ordertime)).setText("下单时间：" + map.get("orderTime"));
		((TextView) findViewById(R.id.billdetail_gettime)).setText(
				("3".equals(map.get("orderStat")) ? "提货时间：" : "预计提货时间：") + map.get("getTime"));
		((TextView) findViewById(R.id.billdetail_price)).setText("订单金额：￥" + map.get("orderPrice"));
		((TextView) findViewById(R.id.billdetail_payamt)).setText("实付金额：￥" + map.get("payAmt"));

		LinearLayout goodsLayout = findViewById(R.id.billdetail_goods);
		// Cleared first, so rows never pile up if a reply is handled again.
		goodsLayout.removeAllViews();
		try {
			// orderDetailList arrives as JSON array text, since BaseActivity hands every
			// non-string value over as its JSON text; Gson maps each element to an
			// OrderDetailBean, and a parse error only logs and leaves the goods area empty.
			if (!TextUtils.isEmpty(map.get("orderDetailList"))) {
				List<OrderDetailBean> goods = new Gson().fromJson(
						new JSONArray(map.get("orderDetailList")).toString(),
						new TypeToken<List<OrderDetailBean>>() {
						}.getType());
				for (OrderDetailBean good : goods) {
					TextView row = new TextView(this);
					row.setTextColor(Color.parseColor("#333333"));
					row.setPadding(0, 8, 0, 8);
					row.setText(good.getGoodName() + "  x" + good.getBuyNum() + "  ￥" + good.getTransAmt());
					goodsLayout.addView(row);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only an order waiting for pickup (orderStat "2") has a code left to show.
		String getCode = map.get("getCode");
		View codeLayout = findViewById(R.id.billdetail_code_layout);
		// An empty code also hides the block, so no blank QR image is drawn.
		if ("2".equals(map.get("orderStat")) && !TextUtils.isEmpty(getCode)) {
			codeLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.billdetail_code)).setText("提货码：" + getCode);
			((ImageView) findViewById(R.id.billdetail_qrcode)).setImageBitmap(createQRImage(getCode));
		} else {
			codeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders text as a QR_SIZE by QR_SIZE (200 x 200 px) black-on-white bitmap, and returns null
	 * when encoding fails.
	 */
	private Bitmap createQRImage(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// Row-major fill: module (x, y) goes to index y*200 + x, e.g. (3, 1) to 203; a
					// set module is black, any other is white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			// A stride of QR_SIZE matches the row-major layout built above.
			bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
