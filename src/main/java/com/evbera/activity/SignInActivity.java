/*
 * Shows a user's monthly sign-in records per shop, along with the phone number and a QR code for
 * the user id, and has buttons to step one month back or forward. initDate sends a signed
 * querySignInInfo request for the month in tv_date under request code 260. onExchange routes that
 * reply to dealWithData, which fills signlist, the header fields and the QR image, then refreshes
 * the adapter. The adapter shares signlist, so the list is cleared and refilled in place rather
 * than replaced. Tapping a row opens SignInDetailActivity for that shop and month.
 */
package com.evbera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.adapter.SignListAdapter;
import com.evbera.config.ServerConfig;
import com.evbera.bean.SignBean;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These sizes drive both the encoder and the row-major pixel indexing in createQRImage.
	 */
	private static final int QR_WIDTH = 200;
	private static final int QR_HEIGHT = 200;

	ArrayList<SignBean> signlist = new ArrayList<>();

	private SignListAdapter signAdapter;

	TextView tv_date;
	private TextView tv_phone;
	private ImageView iv_QRcode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back://返回

				finish();
				break;

			// tv_date holds yyyy-MM, and dateAddMonth shifts it. If parsing fails, the text is
			// left unchanged. Either way, initDate then requests whatever month tv_date shows.
			case R.id.upMonth_tv:
				try {

					String oldDate=tv_date.getText().toString().trim();

					String newDate=	dateAddMonth(oldDate,-1);
					tv_date.setText(""+newDate);
				}catch (Exception e){
					e.printStackTrace();
				}
			initDate();
				break;
			case R.id.downMonth_tv:

				try {

					String oldDate=tv_date.getText().toString().trim();
					String newDate=	dateAddMonth(oldDate,1);
					tv_date.setText(""+newDate);
				}catch (Exception e){
					e.printStackTrace();
				}
				initDate();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in_);
		initView();
		initDate();

	}

	@Override
	public void onExchange(HashMap<String, String> receiveMap, int requestCode) {

		super.onExchange(receiveMap, requestCode);
		dialogDismiss();
		// Only code 260, the one initDate uses, is handled; any other reply just dismisses the
		// dialog.
		switch (requestCode) {
			case 260:
				dealWithData(receiveMap);

				break;

			default:
				break;
		}
	}

	private void dealWithData(HashMap<String, String> receiveMap) {
		dialogDismiss();
			// Both keys must be present, otherwise a generic error is shown. transStat "S" means
			// success, and any other value shows respMsg.
			if (receiveMap.containsKey("transStat") && receiveMap.containsKey("respMsg")) {
				if ("S".equals(receiveMap.get("transStat"))) {
					// The list is cleared before refilling so a month switch does not append to
					// the previous month's rows. A missing or empty signInDtoList leaves it empty.
					signlist.clear();
					tv_phone.setText(""+receiveMap.get("userMp"));
					tv_date.setText(""+receiveMap.get("month"));
					createQRImage(""+receiveMap.get("userId"));
					List<SignBean> list=new ArrayList<>();
					try {
						String signInDtoList=receiveMap.get("signInDtoList");
						if(!TextUtils.isEmpty(signInDtoList)){
							// The text is parsed as a JSONArray and serialized back for Gson. A
							// JSONException leaves the list empty, but the adapter is still
							// refreshed.
							JSONArray shopArray=new JSONArray(signInDtoList);
							ArrayList<SignBean> shopList = new Gson().fromJson(shopArray.toString(), new TypeToken<List<SignBean>>(){}.getType());
							signlist.addAll(shopList);
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
					signAdapter.refresh();
				} else {
					showDialogOK(SignInActivity.this, receiveMap.get("respMsg"), "提示", 0, "确定");
				}
			} else {
				showDialogOK(SignInActivity.this, "网络或系统错误", "提示", 0, "确定");
			}
	}

	private void initDate() {
		String[][] map = new String[3][2];
		map[0][0] = "userId";
		map[0][1] = UserSession.getInstance().getUserId();
		map[1][0] = "month";
		// The request month drops the dash, so yyyy-MM becomes yyyyMM.
		map[1][1] = ""+ tv_date.getText().toString().trim().replace("-","");
		map[2][0] = "chkValue";
		// The check value is the upper-case MD5 of userId, month and the sign key, joined in
		// exactly this order.
		map[2][1] = md5(map[0][1] + map[1][1] + ServerConfig.signKey).toUpperCase();
		String requestEntityStr = getHttpStringNewHttp(map);
		// The dialog stays up until onExchange dismisses it.
		dialogRemind("正在获取信息，请稍候", false);
		sendAsyncHttpRequestPayUrl("querySignInInfo", ServerConfig.transEntryUrl, requestEntityStr, "post", null, 260, 20000);
	}

	private void initView() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		RecyclerView rlvList = findViewById(R.id.rlv_list);
		signAdapter = new SignListAdapter(this, signlist, new ItemClickListener() {
			@Override
			public void onItemClick(View view, String nullStr) {
				// The position comes from the tapped view and indexes signlist directly. The
				// detail screen gets the dashed yyyy-MM month, not the request form.
				int pos = rlvList.getChildAdapterPosition(view);
					Intent intent = new Intent();
					intent.setClass(SignInActivity.this,SignInDetailActivity.class);
					intent.putExtra("cmpsId", ""+signlist.get(pos).getCmpsId());
					intent.putExtra("shopName", ""+signlist.get(pos).getCmpsName());
					intent.putExtra("month", ""+tv_date.getText().toString().trim());
					startActivity(intent);
			}
		});
		// The layout manager forbids vertical scrolling, so the list never scrolls itself.
		rlvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		rlvList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_me));
		rlvList.setAdapter(signAdapter);
		// tv_date is bound here, before onCreate calls initDate, which reads it.
		tv_date =  findViewById(R.id.tv_date);
		findViewById(R.id.upMonth_tv).setOnClickListener(this);
		findViewById(R.id.downMonth_tv).setOnClickListener(this);
		tv_phone= findViewById(R.id.tv_phone);
		iv_QRcode= findViewById(R.id.iv_QRcode);
	}

	/**
	 * 生成二维码
	 *
	 * @param text 二维码中包含的文本信息
	 */
	public void createQRImage(String text) {
		try {
			// Null or empty text leaves the previous QR image in place.
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			Hashtable hints = new Hashtable();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH,
					QR_HEIGHT, hints);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						// Cells are indexed row by row, so cell (x=3, y=2) lands at 2*200+3 = 403.
						// Set modules become black and the rest white.
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			iv_QRcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses yyyy-MM, adds months through Calendar so the year rolls over, then formats the result
	 * back. For example, month 12 plus 1 gives month 01 of the next year, and month 01 minus 1
	 * gives month 12 of the previous year. Unparseable text throws ParseException, which onClick
	 * catches.
	 */
	public  String dateAddMonth(String dateString,int monthToAdd)throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

		Date beginDate = sdf.parse(dateString);
		Calendar date = Calendar.getInstance();
		date.setTime(beginDate);

	// 	按指定月数增减月份
		date.add(Calendar.MONTH,monthToAdd);

		return sdf.format(date.getTime());
	}
}
