/*
 * Looks up the order behind the code passed in "getcode" and shows whether it was claimed now, was
 * claimed earlier, or failed. onCreate builds the views and image options, then sends a
 * "collarMeal" request tagged 206, signed with userId + getCode + signKey. onExchange hands that
 * reply to dealWithCollarMeal, which picks one of three layouts from transStat and fills the order
 * fields. The back arrow, back key and continue-scan link all return to CaptureActivity with type
 * "3".
 */
package com.evbera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.bean.OrderDetailBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 确认签到结果
 */
public class ConfirmResultActivity extends BaseActivity {

	/**
	 * iv_type and tv_type show the outcome icon and title. iv_goodsIcon shows the first ordered
	 * item.
	 */
	private ImageView iv_goodsIcon, iv_type;
	private TextView tv_goodsName, tv_goodsNum, tv_userName, tv_phone, tv_orderNum, tv_orderTime, tv_recieveTime,
			tv_type, tv_fail;
	private LinearLayout ll_success;
	// 图片缓存
	private ImageLoader mImageLoader;
	// 显示网络图片时的缓存策略
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmresult);
		initView();
		initData();
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failed images all fall back to the launcher icon. RGB_565 stores
		// each pixel in two bytes instead of the four used by ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmResultActivity.this, CaptureActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing CaptureActivity below this one
				// instead of starting a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", "3");
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.tv_continue_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmResultActivity.this, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", "3");
				startActivity(intent);
				finish();
			}
		});
		iv_type = findViewById(R.id.iv_type);
		iv_goodsIcon = findViewById(R.id.iv_goods_icon);
		tv_type = findViewById(R.id.tv_scan_type);
		tv_fail = findViewById(R.id.tv_scan_fail);
		tv_goodsName = findViewById(R.id.tv_goodsinfo_name);
		tv_goodsNum = findViewById(R.id.tv_num);
		tv_userName = findViewById(R.id.tv_username);
		tv_phone = findViewById(R.id.tv_phone);
		tv_orderNum = findViewById(R.id.tv_oerder_num);
		tv_orderTime = findViewById(R.id.tv_order_time);
		tv_recieveTime = findViewById(R.id.tv_recieve_time);
		ll_success = findViewById(R.id.ll_success);
	}

	private void initData() {
		dialogRemind("加载中，请稍候", false);
		String[][] parames = new String[3][2];
		parames[0][0] = "userId";
		parames[0][1] = UserSession.getInstance().getUserId();
		parames[1][0] = "getCode";
		// If the extra is missing, this value is null, and the chkValue concatenation then
		// contains the text "null".
		parames[1][1] = getIntent().getStringExtra("getcode");
		parames[2][0] = "chkValue";
		parames[2][1] = md5(parames[0][1] + parames[1][1] + ServerConfig.signKey).toUpperCase();
		String json = getHttpStringNewHttp(parames);
		if (checkClick(206)) {
			sendAsyncHttpRequestPayUrl("collarMeal", ServerConfig.transEntryUrl, json, "post", null, 206, 20000);
		}
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		// The loading dialog is dismissed for any reply, before the request code is checked.
		dialogDismiss();
		if (requestCode == 206) {
			dealWithCollarMeal(map);
		}
	}

	private void dealWithCollarMeal(HashMap<String, String> map) {
		// The failure layout is used when transStat is missing or is neither "S" nor "I". In that
		// case the results area is hidden and respMsg is shown as the reason.
		if (!map.containsKey("transStat")
				|| (!"S".equals(map.get("transStat")) && !"I".equals(map
						.get("transStat")))) {
			ll_success.setVisibility(View.GONE);
			iv_type.setImageResource(R.drawable.icon_sth_wrong);
			tv_type.setText("扫码失败");
			tv_fail.setText("失败原因：" + map.get("respMsg"));
			tv_fail.setVisibility(View.VISIBLE);
		} else {
			// "S" shows the success title and hides the receive-time row. "I" shows the
			// already-received title and shows that row with getTime.
			if ("S".equals(map.get("transStat"))) {
				tv_type.setText("扫码成功");
				iv_type.setImageResource(R.drawable.icon_sucess);
				findViewById(R.id.ll_recieve_time).setVisibility(View.GONE);
			} else {
				tv_type.setText("商品已领取");
				iv_type.setImageResource(R.drawable.icon_1);
				findViewById(R.id.ll_recieve_time).setVisibility(View.VISIBLE);
			}
			ll_success.setVisibility(View.VISIBLE);
			// Each value is prefixed with "", so a missing key is displayed as the text "null".
			tv_userName.setText("" + map.get("userName"));
			tv_phone.setText("" + map.get("userMp"));
			tv_orderNum.setText("" + map.get("orderNum"));
			tv_orderTime.setText("" + map.get("orderTime"));
			tv_recieveTime.setText("" + map.get("getTime"));
			// 隐藏失败信息
			tv_fail.setVisibility(View.GONE);
			// 订单详情取第一个显示
			String mallJoinActivity = map.get("orderDetailList");
			List<OrderDetailBean> goodsList = new ArrayList<OrderDetailBean>();
			if (!TextUtils.isEmpty(mallJoinActivity)) {
				Gson gson = new Gson();
				try {
					// The string is first parsed as a JSONArray, so malformed JSON throws into the
					// catch before Gson maps the array into OrderDetailBean objects.
					JSONArray array = new JSONArray(mallJoinActivity);
					goodsList = gson
							.fromJson(
									array.toString(),
									new TypeToken<List<OrderDetailBean>>() {
									}.getType());
					// An empty list leaves the goods icon, name and count at their layout
					// defaults, and so does any exception during parsing.
					if (goodsList.size() > 0) {
						mImageLoader.displayImage(""
								+ goodsList.get(0).getImageUrl(),
								iv_goodsIcon, options);
						tv_goodsName.setText("" + goodsList.get(0).getGoodName());
						// The count is shown with an "x" prefix; for example, buyNum 2 is
						// displayed as "x2".
						tv_goodsNum.setText("x" + goodsList.get(0).getBuyNum());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void httpError() {
		super.httpError();
		dialogDismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("type", "3");
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
