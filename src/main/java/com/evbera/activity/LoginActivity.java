/*
 * Checks the phone and password, then posts a signed login request. A successful reply with
 * request code 1 is stored twice: in the "login_user_id" prefs and in the in-memory UserSession.
 * The reply's userMp also becomes the push alias, and MainActivity is opened. onCreate pre-fills
 * the phone from the same prefs, so the last user's number is shown on the next visit.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.PreferenceHelper;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录: phone number and password. A right login is kept in UserSession and in the prefs
 * "login_user_id", the way LaunchActivity restores it on the next start.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_phone = findViewById(R.id.login_et_phone);
		et_password = findViewById(R.id.login_et_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_tv_forget).setOnClickListener(this);
		String userMp = new PreferenceHelper(this, "login_user_id").getString("userMp");
		// Skips an empty value or the literal text "null".
		if (!TextUtils.isEmpty(userMp) && !userMp.equals("null")) {
			et_phone.setText(userMp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String phone = et_phone.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			// Checks run in order and only the first failure is shown. The phone must be exactly
			// 11 characters after trimming.
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号码", Toast.LENGTH_LONG);
			} else if (phone.length() != 11) {
				showToast(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(password)) {
				showToast(this, "请输入登录密码", Toast.LENGTH_LONG);
			} else {
				login(phone, password);
			}
			break;
		case R.id.login_tv_forget:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	private void login(String phone, String password) {
		String[][] params = new String[3][2];
		params[0][0] = "userMp";
		params[0][1] = phone;
		params[1][0] = "password";
		params[1][1] = password;
		params[2][0] = "chkValue";
		// chkValue is the MD5 of phone and password followed by ServerConfig.signKey, upper-cased,
		// in the same order as the pairs.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

		String json = getHttpStringNewHttp(params);
		dialogRemind("正在登录，请稍候", false);
		sendAsyncHttpRequestPayUrl("login", ServerConfig.transEntryUrl, json, "post", null, 1, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		// The waiting dialog is closed above for any reply. Only request code 1 is handled here.
		if (requestCode != 1) {
			return;
		}
		if (replySucceeded(map)) {
			PreferenceHelper ph = new PreferenceHelper(this, "login_user_id");
			ph.putString("userId", map.get("userId"));
			ph.putString("cmpsId", map.get("cmpsId"));
			ph.putString("token", map.get("token"));
			ph.putString("loginRoleType", map.get("roleType"));
			ph.putString("userMp", map.get("userMp"));

			UserSession userSession = UserSession.getInstance();
			// Appending "" turns a missing field into the text "null" rather than null. userName
			// is stored exactly as returned.
			userSession.setUserId(map.get("userId") + "");
			userSession.setCmpsId(map.get("cmpsId") + "");
			userSession.setToken(map.get("token") + "");
			userSession.setRoleType(map.get("roleType") + "");
			userSession.setUserMp(map.get("userMp") + "");
			userSession.setName(map.get("userName"));
			// The push alias is the user's phone, as LaunchActivity sets it.
			JPushInterface.setAlias(context, 1008611, map.get("userMp") + "");

			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the stack instead of
			// adding a second one. finish then drops the login screen from back navigation.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
}
