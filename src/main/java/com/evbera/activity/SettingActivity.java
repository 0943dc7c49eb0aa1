/*
 * Settings screen that shows the app version and links to password reset, the about page and
 * logout. Logout takes two steps: the button opens a confirm dialog with request code 5, and
 * dialogOK acts only on that code. It clears the session, blanks the stored user id and returns to
 * the login screen.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.utils.ActivityCollector;
import com.evbera.utils.PreferenceHelper;

public class SettingActivity extends BaseActivity {

	private void initView() {

		((TextView)findViewById(R.id.tv_version)).setText("版本号 "+getVersion());
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 5 ties this dialog to the matching branch in dialogOK, so changing
				// one means changing the other.
				showDialogOKCancel(SettingActivity.this, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
			}
		});
		findViewById(R.id.rl_forgetpwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(SettingActivity.this, ForgetPasswordActivity.class);
				intent.putExtra("fromsetting", true);
				startActivity(intent);
			}
		});
		findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			}
		});
		findViewById(R.id.countSafeImageViewBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void dialogOK(int requestCode) {

		super.dialogOK(requestCode);
		if (requestCode == 5) {
			UserSession.getInstance().clear();
			new PreferenceHelper(this, "login_user_id").putString("userId", ""); // LaunchActivity must not restore it
			Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and removes
			// the activities above it, rather than stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			ActivityCollector.getInstance().exitApp();
			ActivityCollector.isExiting = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}
}
