/*
 * Runs the two-step password reset. The send link checks the phone and asks for an SMS code, and a
 * successful reply locks that link for 60 seconds. Submit checks the code and both passwords, then
 * posts the reset. Both requests go through BaseActivity's async call, and onExchange tells the
 * replies apart by the request code each one passes: 2 for the code, 3 for the reset. It closes
 * the waiting dialog first in either case.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.HashMap;

/**
 * 忘记密码 / 修改密码: an SMS code from the server (registCode, operType "2"), then the new login
 * password (resetPassword). From Setting and Mine (fromsetting=true) the phone is the logged-in
 * user's.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password2;
	private TextView tv_sendcode;
	/**
	 * Set by startCountDown after a successful code reply and kept so onDestroy can cancel it;
	 * null if no code was sent.
	 */
	private CountDownTimer countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		et_phone = findViewById(R.id.fp_et_phone);
		et_code = findViewById(R.id.fp_et_code);
		et_password = findViewById(R.id.fp_et_password);
		et_password2 = findViewById(R.id.fp_et_password2);
		tv_sendcode = findViewById(R.id.fp_tv_sendcode);
		tv_sendcode.setOnClickListener(this);
		findViewById(R.id.fp_btn_submit).setOnClickListener(this);
		findViewById(R.id.fp_back).setOnClickListener(this);

		String userMp = UserSession.getInstance().getUserMp();
		if (getIntent().getBooleanExtra("fromsetting", false)) {
			((TextView) findViewById(R.id.fp_title)).setText("修改密码");
			// An empty value or the literal text "null" leaves the field editable and empty.
			// LoginActivity fills the session with map.get("userMp") + "", so a missing number
			// arrives as "null".
			if (!TextUtils.isEmpty(userMp) && !userMp.equals("null")) {
				et_phone.setText(userMp);
				et_phone.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so a back press reads it too. The send and submit paths both
		// need exactly 11 characters after trimming.
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.fp_back:
			finish();
			break;
		case R.id.fp_tv_sendcode:
			if (phone.length() != 11) {
				showToast(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
			} else {
				sendSmsCode(phone);
			}
			break;
		case R.id.fp_btn_submit:
			String code = et_code.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			// Checks run in order and only the first failure is shown. The new password must be at
			// least 6 characters after trimming and match the second field.
			if (phone.length() != 11) {
				showToast(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(code)) {
				showToast(this, "请输入短信验证码", Toast.LENGTH_LONG);
			} else if (password.length() < 6) {
				showToast(this, "请输入6位以上的新密码", Toast.LENGTH_LONG);
			} else if (!password.equals(et_password2.getText().toString().trim())) {
				showToast(this, "两次输入的密码不一致", Toast.LENGTH_LONG);
			} else {
				resetPassword(phone, code, password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * chkValue is the MD5 of userMp and operType followed by ServerConfig.signKey, upper-cased.
	 * Its input must follow the order of the pairs.
	 */
	private void sendSmsCode(String phone) {
		String[][] params = new String[3][2];
		params[0][0] = "userMp";
		params[0][1] = phone;
		params[1][0] = "operType";
		params[1][1] = "2";
		params[2][0] = "chkValue";
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

		dialogRemind("正在发送短信验证码，请稍候", false);
		sendAsyncHttpRequestPayUrl("registCode", ServerConfig.transEntryUrl, getHttpStringNewHttp(params), "post",
				null, 2, 20000);
	}

	/**
	 * chkValue covers userMp, authCode and password in that order. Adding or reordering a pair
	 * means changing the digest input the same way.
	 */
	private void resetPassword(String phone, String code, String password) {
		String[][] params = new String[4][2];
		params[0][0] = "userMp";
		params[0][1] = phone;
		params[1][0] = "authCode";
		params[1][1] = code;
		params[2][0] = "password";
		params[2][1] = password;
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();

		dialogRemind("正在提交，请稍候", false);
		sendAsyncHttpRequestPayUrl("resetPassword", ServerConfig.transEntryUrl, getHttpStringNewHttp(params),
				"post", null, 3, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		// A failed reply leaves the send link and the fields as they are, so the user can try
		// again.
		if (!replySucceeded(map)) {
			return;
		}
		if (requestCode == 2) {
			showToast(this, "短信验证码发送成功，请注意查收", 2000);
			// The link is locked only once the server confirms the SMS was sent, so a failed send
			// can be retried at once.
			startCountDown();
		} else if (requestCode == 3) {
			showToast(this, "密码修改成功，请使用新密码登录", 2000);
			finish();
		}
	}

	private void startCountDown() {
		tv_sendcode.setClickable(false);
		// Counts down 60 s in 1 s ticks. For example, 45500 ms left shows 45秒后重发 by integer
		// division. At the end the label reads 重发 and the link is clickable again.
		countDown = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_sendcode.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				tv_sendcode.setText("重发");
				tv_sendcode.setClickable(true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Stops ticks that would otherwise keep writing to the label of a destroyed screen.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}
}
