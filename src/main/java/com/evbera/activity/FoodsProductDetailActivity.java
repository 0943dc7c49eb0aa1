/*
 * Shows one product passed in the launching Intent under "goodBean": its text fields, a main
 * image, up to three detail images, a stock and limit line, and a countdown. onCreate calls
 * initView once; initView fills the screen and schedules a Timer whose task posts message 1 to
 * mHandler every second. On the main thread, mHandler decrements countdown and writes hours,
 * minutes and seconds taken from formatDuring; at zero it stops the timer and hides the buy bar.
 * Tapping the buy bar opens showCardDialg, a bottom dialog where the quantity is kept within stock
 * and limit before SubmitGoodsActivity is started with the product and that quantity. onDestroy
 * cancels the timer so ticks stop with the activity.
 */
package com.evbera.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evbera.R;
import com.evbera.bean.HotActivityBean;
import com.evbera.utils.ImageViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseActivity, which supplies the showToast helper used by the quantity dialog.
 */
public class FoodsProductDetailActivity extends BaseActivity {

	/**
	 * Countdown fields, filled in initView and rewritten by mHandler on each tick.
	 */
	TextView tv_hours;
	TextView tv_mim;
	TextView tv_sec;
	/**
	 * Product read once from the Intent; its string fields drive every label, the image loads and
	 * the quantity caps.
	 */
	HotActivityBean mGoodBean;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	Timer timer = new Timer();
	TimerTask timerTask;
	/**
	 * Seconds remaining, decremented by one on each handled tick.
	 */
	Long countdown;
	/**
	 * Set after the first schedule so the shared TimerTask is never scheduled twice.
	 */
	private boolean isTimerRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hot_product_detail);
		initView();
	}

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The launching Intent must carry a HotActivityBean under "goodBean". The countdown string
		// is parsed as seconds, because the handler multiplies it by 1000 before formatting.
		mGoodBean = (HotActivityBean) getIntent().getParcelableExtra("goodBean");
		countdown = Long.valueOf(mGoodBean.getCountdown());
		/** 获取商品详情图片 **/
		ImageView ivImage1 = findViewById(R.id.iv_image1);
		ImageView ivImage2 = findViewById(R.id.iv_image2);
		ImageView ivImage3 = findViewById(R.id.iv_image3);
		/** 初始化图片加载器 **/
		mImageLoader = ImageLoader.getInstance();
		// The vt_default drawable covers loading, an empty URI and failure. Images are cached in
		// memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4) and scaled to
		// the target view size.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vt_default).showImageForEmptyUri(R.drawable.vt_default).showImageOnFail(R.drawable.vt_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
		/** 大图 **/
		ImageView ivMain = findViewById(R.id.iv_main);

		tv_hours = findViewById(R.id.tv_hours);
		tv_mim = findViewById(R.id.tv_mim);
		tv_sec = findViewById(R.id.tv_sec);

		/** 商品名 **/
		TextView tvName = findViewById(R.id.tv_name);
		/** 限购额度描述 **/
		TextView tvLimit = findViewById(R.id.tv_limit);
		/** 商品价格 **/
		TextView tvPrice = findViewById(R.id.tv_price);
		TextView tv_goods_condition = findViewById(R.id.tv_goods_condition);
		TextView tv_goods_weight = findViewById(R.id.tv_goods_weight);
		TextView tv_goods_address = findViewById(R.id.tv_goods_address);
		TextView tv_goods_receive_date = findViewById(R.id.tv_goods_receive_date);
		TextView tv_goods_detail = findViewById(R.id.tv_goods_detail);

		// Concatenating with "" converts each getter's value to a String before display, whatever
		// its type.
		tv_goods_receive_date.setText(mGoodBean.getReceiveDate() + "");
		tv_goods_detail.setText(mGoodBean.getGoodsDetail() + "");
		tv_goods_condition.setText(mGoodBean.getCondition() + "");
		tv_goods_weight.setText(mGoodBean.getWeight() + "");
		tv_goods_address.setText(mGoodBean.getProAdd() + "");

		tvName.setText(mGoodBean.getGoodName() + "");
		tvPrice.setText(mGoodBean.getGoodPrice() + "");

		// A stock of "0" hides the buy bar, so a sold-out product can never open the quantity
		// dialog.
		if (mGoodBean.getStockNum().equals("0")) {
			findViewById(R.id.ll_buy).setVisibility(View.GONE);
		}
		/** 库存为-1的时候,表示不限库存 */
		if (mGoodBean.getStockNum().equals("-1")) {
			/** 如果限购额度不等于-1,表示有限购数量 */
			if (!mGoodBean.getGoodLimit().equals("-1")) {
				tvLimit.setText("限购 " + mGoodBean.getGoodLimit() + "份");
			} else {/** 如果限购额度等于-1的时候,表示不限库存且不限购 */
				tvLimit.setText("");
			}
		} else {/** 库存不等于-1的时候,表示有限库存 */
			/** 如果库存为0的时候,表示已售罄 */
			if (mGoodBean.getStockNum().equals("0")) {
				tvLimit.setText("已售罄");
			} else {/** 如果限购额度等于-1,表示不限购 */
				if (mGoodBean.getGoodLimit().equals("-1")) {
					tvLimit.setText("库存 " + mGoodBean.getStockNum() + "件   不限购");
				} else {/** 如果限购额度不等于-1,表示有限购数量 */
					tvLimit.setText("库存 " + mGoodBean.getStockNum() + "件    限购" + mGoodBean.getGoodLimit() + "份");
				}
			}
		}

		// The main image and the dialog thumbnail both use imageUrl2.
		if (mGoodBean.getImageUrl2() != null) {
			mImageLoader.displayImage(mGoodBean.getImageUrl2(), ivMain, options);
		}
		String[] detailImgList = mGoodBean.getDetailImgList();
		// Only lists of exactly one, two or three URLs are shown, and each slot's listener calls
		// ImageViewUtils.adjustImageView once its bitmap arrives. A null list, an empty one, or
		// one longer than three loads no detail image.
		if (detailImgList != null && detailImgList.length == 1) {
			mImageLoader.displayImage("" + detailImgList[0], ivImage1, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@SuppressLint("NewApi")
						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage1);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		} else if (detailImgList != null && detailImgList.length == 2) {
			mImageLoader.displayImage("" + detailImgList[0], ivImage1, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage1);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			mImageLoader.displayImage("" + detailImgList[1], ivImage2, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage2);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// Slots two and three are made visible here only when they receive a URL.
			ivImage2.setVisibility(View.VISIBLE);
		} else if (detailImgList != null && detailImgList.length == 3) {
			mImageLoader.displayImage("" + detailImgList[0], ivImage1, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage1);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			mImageLoader.displayImage("" + detailImgList[1], ivImage2, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage2);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			mImageLoader.displayImage("" + detailImgList[2], ivImage3, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageViewUtils.adjustImageView(FoodsProductDetailActivity.this, ivImage3);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			ivImage2.setVisibility(View.VISIBLE);
			ivImage3.setVisibility(View.VISIBLE);
		}

		// The task runs on the Timer's background thread, so it touches no views and only posts
		// message 1 to mHandler.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				mHandler.sendMessage(message);
			}

		};

		if (isTimerRun == false) {
			// The first tick comes after 1000 ms, then one every 1000 ms. Scheduling an already
			// scheduled TimerTask throws IllegalStateException, which the flag prevents.
			timer.schedule(timerTask, 1000, 1000);
		}
		isTimerRun = true;
		findViewById(R.id.ll_buy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCardDialg();
			}
		});
	}

	/**
	 * Built without a Looper argument, the Handler binds to the thread that constructs the
	 * activity, the main thread, so it may update views. Only what == 1 is acted on; the message 0
	 * sent when stopping falls through.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

				// 剩余秒数
				countdown--;
				// Example: countdown 3725 drops to 3724, giving 3724000 ms, which formatDuring
				// turns into "0:01:02:04", so the labels show 01, 02 and 04.
				String str_hourMinute = formatDuring((long) (countdown * 1000));
				if (str_hourMinute != null && str_hourMinute.length() > 0) {
					String[] arr = str_hourMinute.split(":");
					// The format always yields four parts. arr[0] holds the days and is not
					// displayed, so the hours label only ever shows 00 to 23.
					if (arr != null && arr.length >= 4) {
						// At zero or below, the display is pinned to 00:00:00. Timer and task are
						// cancelled so no further ticks arrive, and the buy bar is hidden so
						// nothing can be bought after expiry.
						if (countdown <= 0) {
							tv_hours.setText("00");
							tv_mim.setText("00");
							tv_sec.setText("00");
							if (timer != null) {

								timer.cancel();
								timerTask.cancel();
								mHandler.sendEmptyMessage(0);
							}
							findViewById(R.id.ll_buy).setVisibility(View.GONE);

						} else {
							tv_hours.setText("" + arr[1]);
							tv_mim.setText("" + arr[2]);
							tv_sec.setText("" + arr[3]);

						}
					}
				}
			}

		}

	};

	/**
	 * Splits milliseconds into whole days, hours within the day, minutes within the hour and
	 * seconds within the minute. The last three are zero-padded to two digits; days are not
	 * padded. Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, so the result is
	 * "1:01:01:01".
	 */
	final String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		String str_Hours = "";
		String str_Minute = "";
		String str_Seconds = "";
		if (hours < 10) {
			str_Hours = "0" + hours;
		} else {
			str_Hours = "" + hours;
		}
		if (minutes < 10) {
			str_Minute = "0" + minutes;
		} else {
			str_Minute = "" + minutes;
		}
		if (seconds < 10) {
			str_Seconds = "0" + seconds;
		} else {
			str_Seconds = "" + seconds;
		}
		return days + ":" + str_Hours + ":" + str_Minute + ":" + str_Seconds;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and the task on destroy stops further posts to mHandler once the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
			timerTask.cancel();
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Builds a bottom-anchored quantity dialog. It holds a thumbnail, the price and a stock and
	 * limit line. Add and reduce buttons and the text box keep the count within the limit and the
	 * stock, and pay hands the count on to SubmitGoodsActivity.
	 */
	protected void showCardDialg() {
		LayoutInflater inflater = LayoutInflater.from(this);
		@SuppressLint("InflateParams")
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_card, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		dialog.show();
		// AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away.
		// Clearing it lets et_num receive typing.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The content is set after show() so it replaces the layout that AlertDialog installs when
		// first shown.
		dialog.getWindow().setContentView(layout);
		// 位置
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// 获取窗口
		Window dialogWindow = dialog.getWindow();

		// Zero decor padding plus MATCH_PARENT width makes the dialog span the full screen width
		// at the bottom.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);

		final EditText et_num = layout.findViewById(R.id.et_num);
		ImageView iv_card = layout.findViewById(R.id.iv_card);
		TextView tv_card_price = layout.findViewById(R.id.tv_card_price);
		TextView tv_card_stock = layout.findViewById(R.id.tv_card_stock);

		// Places the cursor after any preset text.
		et_num.setSelection(et_num.getText().toString().trim().length());
		if (mGoodBean.getImageUrl2() != null) {
			mImageLoader.displayImage(mGoodBean.getImageUrl2(), iv_card, options);
		}
		tv_card_price.setText("￥" + mGoodBean.getGoodPrice());

		/** 库存为-1的时候,表示不限库存 */
		if (mGoodBean.getStockNum().equals("-1")) {
			/** 如果限购额度不等于-1,表示有限购数量 */
			if (!mGoodBean.getGoodLimit().equals("-1")) {
				tv_card_stock.setText("限购 " + mGoodBean.getGoodLimit() + "份");
			} else {/** 如果限购额度等于-1的时候,表示不限库存且不限购 */
				tv_card_stock.setText("");
			}
		} else {/** 库存不等于-1的时候,表示有限库存 */
			/** 如果限购额度等于-1,表示不限购 */
			if (mGoodBean.getGoodLimit().equals("-1")) {
				// There is no sold-out branch here, because the buy bar that opens this dialog is
				// hidden when stock is "0".
				tv_card_stock.setText("库存 " + mGoodBean.getStockNum() + "件   不限购");
			} else {/** 如果限购额度不等于-1,表示有限购数量 */
				tv_card_stock.setText("库存 " + mGoodBean.getStockNum() + "件    限购" + mGoodBean.getGoodLimit() + "份");
			}
		}

		layout.findViewById(R.id.iv_card_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Both values are parsed once when the dialog opens; -1 keeps meaning "unlimited" in every
		// check below.
		final Integer stockNum = Integer.valueOf(mGoodBean.getStockNum());

		final Integer goodLimit = Integer.valueOf(mGoodBean.getGoodLimit());

		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed amounts are clamped to the limit, or to the stock when that is smaller.
				// Example: with limit 5, typing 8 becomes 5 and shows a toast; with stock 3 as
				// well, it becomes 3.
				if (TextUtils.isEmpty(s.toString().trim()) == false) {
					if (Integer.valueOf(et_num.getText().toString().trim()) >= goodLimit && goodLimit != -1
							&& (stockNum < 0 || goodLimit <= stockNum)) {
						// setText re-enters afterTextChanged. On that second pass the value
						// already equals the cap, so this check makes it a no-op and the toast
						// shows only once.
						if (Integer.valueOf(et_num.getText().toString().trim()).intValue() != goodLimit.intValue()) {
							et_num.setText("" + goodLimit);
							showToast(FoodsProductDetailActivity.this, "该商品限购" + goodLimit + "份", Toast.LENGTH_LONG);
						}
					} else if (stockNum >= 0 && stockNum <= Integer.valueOf(et_num.getText().toString().trim())) {
						if (Integer.valueOf(et_num.getText().toString().trim()).intValue() != stockNum.intValue()) {
							et_num.setText("" + stockNum);
							showToast(FoodsProductDetailActivity.this, "该商品库存" + stockNum + "份", Toast.LENGTH_LONG);
						}
					}
				}
				// setText puts the cursor at the start, so it is moved back to the end after every
				// change.
				et_num.setSelection(et_num.getText().toString().trim().length());
			}
		});

		layout.findViewById(R.id.tv_card_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments only while below the limit (or when the limit is -1) and below the
				// stock (or when the stock is -1). Example: with limit 3, a count of 2 becomes 3,
				// and a count of 3 shows the limit toast. An emptied box counts as 0.
				if (TextUtils.isEmpty(et_num.getText().toString().trim())) et_num.setText("0");
				if ((et_num.getText().toString().trim() != null
						&& (Integer.valueOf(et_num.getText().toString().trim()) < goodLimit)) || goodLimit == -1) {

					// A finite stock still caps increments even when the limit is -1. Example:
					// stock 2 with count 2 shows the stock toast and leaves the count at 2.
					if (stockNum >= 0 && stockNum <= Integer.valueOf(et_num.getText().toString().trim())) {
						showToast(FoodsProductDetailActivity.this, "该商品库存" + stockNum + "份", Toast.LENGTH_LONG);
					} else {
						int goodNum = Integer.valueOf(et_num.getText().toString().trim());
						goodNum += 1;
						// This setText runs afterTextChanged again, which reapplies the same caps.
						et_num.setText("" + goodNum);
					}

				} else {
					showToast(FoodsProductDetailActivity.this, "该商品限购" + goodLimit + "份", Toast.LENGTH_LONG);
				}

			}
		});

		layout.findViewById(R.id.tv_card_reduce).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count never goes below 0 (an emptied box stays empty).
				if (!TextUtils.isEmpty(et_num.getText().toString().trim()) && Integer.valueOf(et_num.getText().toString().trim()) > 0) {

					int goodNum = Integer.valueOf(et_num.getText().toString().trim());
					goodNum -= 1;
					et_num.setText("" + goodNum);

				}

			}
		});

		layout.findViewById(R.id.tv_card_pay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pay needs a non-empty count other than "0". The dialog is dismissed first, then
				// the bean goes under "goodBean" and the trimmed count, as a String, under
				// "goodsNum".
				if ((TextUtils.isEmpty(et_num.getText().toString().trim()) == false)
						&& (et_num.getText().toString().trim().equals("0") == false)) {
					dialog.dismiss();
					Intent intent = new Intent(FoodsProductDetailActivity.this, SubmitGoodsActivity.class);
					intent.putExtra("goodBean", mGoodBean);
					intent.putExtra("goodsNum", et_num.getText().toString().trim());
					startActivity(intent);
				} else {
					showToast(FoodsProductDetailActivity.this, "请编辑商品数量", Toast.LENGTH_LONG);
				}

			}
		});
	}
}
