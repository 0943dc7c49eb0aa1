/*
 * Drives the bind-bank-card screen in three server round trips, each a signed POST to the
 * transaction entry URL. On creation it fetches the user's real name, ID number and the bank list
 * (request 244). The user picks a bank in CheckBankCodeActivity, then asks for an SMS code (245);
 * the returned signId and a 60-second resend countdown follow from that reply. Submitting (246)
 * sends all fields with the stored signId. Every reply arrives in onExchange, which routes it by
 * request code. mFlag is the countdown shared between the background task and the UI; leaving the
 * screen zeroes it so the loop stops.
 */
package com.evbera.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.bean.BankInfoBean;
import com.evbera.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean ischeckBankAddressId = false;// 是否选择银行地址
	private TextView et_bankaddress;
	private EditText loan_user_addr;
	private EditText et_realPhone;
	/**
	 * Bank code from the chooser's "bankNo" result; it is sent as bankCode in both the SMS and
	 * bind requests.
	 */
	private String bankaddressId;
	private CheckBox checkBox;
	private EditText et_yanzhengma;
	private TextView tv_realname;
	private TextView tv_realnum;

	/**
	 * Signing ID from the last SMS-code reply. It starts empty, so a submit without a prior SMS
	 * request signs and sends an empty signId.
	 */
	private String signId = "";

	/**
	 * Filled only by dealWithProvince and handed whole to the bank chooser, so the chooser shows
	 * nothing until request 244 succeeds.
	 */
	public ArrayList<BankInfoBean> provincedatalist = new ArrayList<BankInfoBean>();

	Button forgetpassword_setpassword_sendcode;
	private String mProvinceCode;
	private static final int DEFAULTCOUNTDOWN = 60;
	/**
	 * Seconds left in the resend countdown. It is written by the background loop and zeroed on the
	 * UI thread when leaving, and volatile makes that zero visible to the loop.
	 */
	volatile int mFlag;
	private CanClickable canClickable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);

		initView();
	}

	/**
	 * 获取UI
	 */
	private void initView() {
		findViewById(R.id.addbankcard_ischeckBankAddressId)
				.setOnClickListener(this);
		findViewById(R.id.addbank_back).setOnClickListener(this);
		findViewById(R.id.forgetpassword_setpassword_sendcode)
				.setOnClickListener(this);
		findViewById(R.id.addCard_sure_is).setOnClickListener(this);
		findViewById(R.id.addCard_sure_pubpoact).setOnClickListener(this);

		forgetpassword_setpassword_sendcode = findViewById(R.id.forgetpassword_setpassword_sendcode);
		tv_realname = findViewById(R.id.keywithdraw_tv_name);
		loan_user_addr = findViewById(R.id.keywithdraw_bandcard);
		et_yanzhengma = findViewById(R.id.addCard_yanzhengma);
		et_realPhone = findViewById(R.id.addCard_Phone);
		checkBox = findViewById(R.id.checkbox_service);
		tv_realnum = findViewById(R.id.tv_realnum);
		et_bankaddress = findViewById(R.id.addbankcard_subbranch);

		initProvince();

	}

	/**
	 * 请求绑卡初始化数据（银行列表及实名信息）
	 */
	private void initProvince() {
		// Shows the shared progress dialog; onExchange or httpError must close it.
		dialogRemind("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019", false);
		String[][] map = new String[3][2];
		map[0][0] = "userId";
		map[0][1] = UserSession.getInstance().getUserId();
		map[1][0] = "merBlocId";
		map[1][1] = "" + getIntent().getStringExtra("merBlocId");
		map[2][0] = "chkValue";
		// Signature is MD5 of userId + merBlocId + signKey, upper-cased. A missing merBlocId extra
		// becomes the text "null" through the string concatenation above and is signed as such.
		map[2][1] = md5(map[0][1] + map[1][1] + ServerConfig.signKey)
				.toUpperCase();
		String sendTrans = getHttpStringNewHttp(map);
		// Request code 244 tells onExchange to route the reply to dealWithProvince; the timeout is
		// 20 seconds.
		sendAsyncHttpRequestPayUrl("bindBankCardInit",
				ServerConfig.transEntryUrl, sendTrans, "post", null,
				244, 20 * 1000);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.addbankcard_ischeckBankAddressId:// 选择开户银行
			intent = new Intent(this, CheckBankCodeActivity.class);
			intent.putExtra("type", "01");
			intent.putParcelableArrayListExtra("provincedatalist",
					provincedatalist);
			// Request code 2 matches the case in onActivityResult that stores the chosen bank.
			startActivityForResult(intent, 2);
			break;
		case R.id.forgetpassword_setpassword_sendcode:// 发送验证码动作执行
			getSmsCode();
			break;
		case R.id.addCard_sure_pubpoact:// 公共协议事件
			intent = new Intent();
			intent.putExtra("url", ServerConfig.bindCardPageUrl);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		case R.id.addCard_sure_is:// 立即提交
			checkAndSubmitDate();
			break;
		case R.id.addbank_back:
			mFlag = 0;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交请求符合数据
	 */
	private void checkAndSubmitDate() {
		// Checks run in a fixed order and stop at the first failure, so only one message shows at
		// a time.
		if (checkBox.isChecked() == false) {
			showToast(this, "\u8bf7\u5148\u9605\u8bfb\u670d\u52a1\u6761\u6b3e\u5e76\u52fe\u9009\uff01", Toast.LENGTH_LONG);
		} else if (ischeckBankAddressId == false) {
			showToast(this, "\u8bf7\u9009\u62e9\u5f00\u6237\u94f6\u884c", Toast.LENGTH_LONG);
		} else if (et_realPhone.getText().toString().trim().equals("")) {
			showToast(this, "\u8bf7\u8f93\u5165\u94f6\u884c\u9884\u7559\u624b\u673a\u53f7\uff01", Toast.LENGTH_LONG);
		} else if (loan_user_addr.getText().toString().trim().length() < 16) {
			showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u7684\u94f6\u884c\u5361\u53f7\uff01", Toast.LENGTH_LONG);
		} else if (et_yanzhengma.getText().toString().trim().equals("")) {
			showToast(this, "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_LONG);
		} else {
			showBindDialog("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019", false);

			// This uses a separate dialog, bindDialog, which only dealWithBindCard dismisses
			// when the reply arrives.
			String[][] map = new String[10][2];
			map[0][0] = "userId";// 用户ID
			map[0][1] = UserSession.getInstance().getUserId();
			map[1][0] = "merBlocId";// 商户唯一号
			map[1][1] = "" + getIntent().getStringExtra("merBlocId");
			map[2][0] = "bankCode";// 银行代码
			map[2][1] = bankaddressId;
			map[3][0] = "bankCardNo";// 银行卡号
			map[3][1] = loan_user_addr.getText().toString().trim();
			map[4][0] = "certId";// 身份证号码
			map[4][1] = tv_realnum.getText().toString().trim();
			map[5][0] = "userName";// 用户实名
			map[5][1] = tv_realname.getText().toString().trim();
			map[6][0] = "phone";// 银行预留手机号
			map[6][1] = et_realPhone.getText().toString().trim();
			map[7][0] = "authCode";// 短信验证码
			map[7][1] = et_yanzhengma.getText().toString().trim();
			map[8][0] = "signId";// 签约ID
			map[8][1] = signId;
			map[9][0] = "chkValue";
			// The checksum concatenates fields 0–4 and 6–8 in index order, skipping userName
			// (index 5), then appends signKey. The server must rebuild the same order.
			map[9][1] = md5(map[0][1] + map[1][1] + map[2][1] + map[3][1]
					+ map[4][1] + map[6][1] + map[7][1] + map[8][1]
					+ ServerConfig.signKey)
					.toUpperCase();

			String sendTrans = getHttpStringNewHttp(map);
			sendAsyncHttpRequestPayUrl("bindBankCard",
					ServerConfig.transEntryUrl, sendTrans, "post", null,
					246, 20 * 1000);
		}
	}

	/**
	 * 发送短信验证码的请求
	 */
	private void getSmsCode() {
		// Unlike the submit check, the phone is not trimmed here before the empty test.
		if (et_realPhone.getText().toString().equals("")) {
			showToast(this, "\u8bf7\u8f93\u5165\u94f6\u884c\u9884\u7559\u624b\u673a\u53f7\uff01", Toast.LENGTH_LONG);
		} else if (ischeckBankAddressId == false) {
			showToast(this, "\u8bf7\u9009\u62e9\u5f00\u6237\u94f6\u884c", Toast.LENGTH_LONG);
		} else if (loan_user_addr.getText().toString().trim().length() < 16) {
			showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u7684\u94f6\u884c\u5361\u53f7\uff01", Toast.LENGTH_LONG);
		} else {
			sentSmsCode(et_realPhone.getText().toString().trim());
		}
	}

	/**
	 * 获取验证码请求
	 * 
	 * @param phone 银行预留手机号
	 */
	private void sentSmsCode(String phone) {
		dialogRemind("\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff0c\u8bf7\u7a0d\u5019", false);
		String[][] map = new String[8][2];
		map[0][0] = "userId";// 用户ID
		map[0][1] = UserSession.getInstance().getUserId();
		map[1][0] = "merBlocId";
		map[1][1] = "" + getIntent().getStringExtra("merBlocId");
		map[2][0] = "bankCode";
		map[2][1] = bankaddressId;
		map[3][0] = "bankCardNo";// 银行卡号
		map[3][1] = loan_user_addr.getText().toString().trim();
		map[4][0] = "certId";// 身份证号码
		map[4][1] = tv_realnum.getText().toString().trim();
		map[5][0] = "userName";
		map[5][1] = tv_realname.getText().toString().trim();
		map[6][0] = "phone";
		map[6][1] = phone;
		map[7][0] = "chkValue";
		// This checksum skips certId (index 4) but includes userName. It differs from the bind
		// request's field set.
		map[7][1] = md5(map[0][1] + map[1][1] + map[2][1] + map[3][1]
				+ map[5][1] + map[6][1] + ServerConfig.signKey).toUpperCase();

		String sendTrans = getHttpStringNewHttp(map);
		sendAsyncHttpRequestPayUrl("bindBankCardVencode",
				ServerConfig.transEntryUrl, sendTrans, "post", null,
				245, 20 * 1000);
	}

	/**
	 * 短信验证码发送返回参数
	 */
	private void dealWithSmgCode(HashMap<String, String> data) {
		dialogDismiss();
		if (data.containsKey("transStat") && data.containsKey("respMsg")) {
			String transStat = (String) data.get("transStat");
			// signId is replaced by whatever the reply carries before the status is checked, so a
			// failed reply also overwrites it.
			signId = (String) data.get("signId");
			if ("S".equals(transStat)) {
				canClickable = null;
				if(canClickable==null){
					canClickable = new CanClickable();
				}
				// Starts the countdown, which keeps the button greyed and unclickable until
				// onPostExecute restores it.
				canClickable.execute();
				forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.comm_btn_grey_more_p);
				forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));
				forgetpassword_setpassword_sendcode.setClickable(false);
				showToast(_activity, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536", 2000);
			} else {
				showDialogOK(_activity, (String) data.get("respMsg"), "\u63d0\u793a", 0,
						"\u786e\u5b9a");
			}
		} else {
			showDialogOK(_activity, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}

	/**
	 * 提交请求结果分析
	 */
	private void dealWithBindCard(HashMap<String, String> data) {
		// Closes the submit spinner; the field itself is cleared by the dialog's dismiss listener.
		if (bindDialog != null) {
			bindDialog.dismiss();
		}
		if (data.containsKey("transStat") && data.containsKey("respMsg")) {
			if ("S".equals((String) data.get("transStat"))) {
				showToast(this, (String) data.get("respMsg"), Toast.LENGTH_LONG);
				// 关闭回退
				mFlag = 0;
				// Before finishing, mFlag is zeroed so any running countdown loop exits.
				finish();
			} else {
				showDialogOK(this, (String) data.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
			}
		} else {
			showDialogOK(this, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}

	/**
	 * 接受银行列表数据 直接加入集合
	 */
	private void dealWithProvince(HashMap<String, String> data) {
		dialogDismiss();

		if (data.containsKey("transStat") && data.containsKey("respMsg")) {
			// 交易成功
			if ("S".equals((String) data.get("transStat"))) {
				// The list is cleared first, so a repeat load never duplicates banks.
				provincedatalist.clear();// 清空原有数据
				ArrayList<BankInfoBean> bankInfoList = new ArrayList<BankInfoBean>();

				tv_realname.setText("" + data.get("userName")); // 用户名
				tv_realnum.setText("" + data.get("certId"));// 身份证号码

				try {
					// If the key is absent, the concatenation yields the text "null". That is not
					// empty, so JSONArray throws, the exception is caught, and the bank list stays
					// empty.
					String bankCodeList = "" + data.get("bankCodeList");// 获取字段
					JSONArray arr;
					if (!TextUtils.isEmpty(bankCodeList)) {
						arr = new JSONArray(bankCodeList);
						Gson gson = new Gson();
						// Gson maps each array element to a BankInfoBean; the JSONArray round trip
						// only checks that the text is an array.
						bankInfoList = gson.fromJson(arr.toString(),
								new TypeToken<List<BankInfoBean>>() {
								}.getType());
						provincedatalist.addAll(bankInfoList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				showDialogOK(this, data.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
			}
		} else {
			showDialogOK(this, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}

	@Override
	public void onExchange(HashMap<String, String> data, int requestCode) {
		super.onExchange(data, requestCode);
		// The shared dialog is dismissed here for every reply. The submit dialog is handled in
		// dealWithBindCard.
		dialogDismiss();

		// Codes other than 244–246 fall through with no handling beyond the superclass and the
		// dismiss above.
		switch (requestCode) {
		case 244: // 请求返回银行数据值
			dealWithProvince(data);
			break;
		case 245:// 请求返回验证码
			dealWithSmgCode(data);
			break;
		case 246:// 请求返回数据处理
			dealWithBindCard(data);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, for example when the chooser is left with back, keeps the previous bank
		// selection.
		if (data == null)
			return;
		switch (requestCode) {
		case 2: // 接受银行名称数据显示到UI上
			String bankName = data.getStringExtra("bankName");
			bankaddressId = data.getStringExtra("bankNo");
			et_bankaddress.setText(bankName);
			et_bankaddress.setTextColor(Color.parseColor("#333333"));
			// Setting this flag is what lets getSmsCode and checkAndSubmitDate get past the bank
			// check.
			ischeckBankAddressId = true;
			break;
		}
	}

	// 验证码重发倒计时
	private class CanClickable extends AsyncTask<Void, Integer, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Publishes 60, 59, …, 1 with a one-second sleep after each, so the loop lasts about
			// 60 seconds. It ends early once mFlag is set to 0 elsewhere.
			mFlag = DEFAULTCOUNTDOWN;
				while (mFlag > 0) {
					publishProgress(mFlag);
					mFlag--;
					try {
						SystemClock.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			forgetpassword_setpassword_sendcode.setClickable(true);
			forgetpassword_setpassword_sendcode.setText("\u91cd\u65b0\u53d1\u9001");
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.comm_btn_active_p);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			forgetpassword_setpassword_sendcode.setClickable(false);
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.comm_btn_grey_more_p);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each tick is passed through myHandler, which sets the button text to the number
			// followed by fixed suffix text.
			String number = values[0] +"\u79d2";
			msgSend(1, number);
			super.onProgressUpdate(values);
		}

	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj.toString() != null) {
					forgetpassword_setpassword_sendcode.setText(msg.obj
							.toString() + "\u540e\u91cd\u53d1");
				}
				break;
			}
		}
	};
	@Override
	protected void httpError() {
		super.httpError();
		if (bindDialog != null) {
			bindDialog.dismiss();
		}
	}

	ProgressDialog bindDialog;

	/**
	 * Wraps the text in a Message with the given what code; only code 1 is handled by myHandler.
	 */
	final void msgSend(int n, String msg) {
		Message msg1 = new Message();
		msg1.what = n;
		msg1.obj = msg;
		myHandler.sendMessage(msg1);
	}

	/**
	 * 绑卡等待框
	 */
	protected void showBindDialog(String content, boolean outsideCancel) {
		// The shared dialog is closed first so the two spinners never overlap.
		dialogDismiss();

		if (bindDialog == null) {
			bindDialog = new ProgressDialog(this);
			bindDialog.cancel();
		}

		bindDialog.setCancelable(outsideCancel);
		bindDialog.setMessage(content);
		bindDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bindDialog.show();

		// Both listeners null the field, so the next showBindDialog builds a fresh dialog instead
		// of reusing a closed one.
		bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				bindDialog = null;
			}

		});
		bindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				bindDialog = null;
			}
		});
	}

	// 返回事件的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back consumes the key, stops the countdown loop within one sleep, and finishes
			// directly.
			mFlag = 0;
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
