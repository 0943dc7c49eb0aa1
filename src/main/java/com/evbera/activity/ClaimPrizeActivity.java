/*
 * Shows the user's sign-in count for the current cmpsId, lets them claim a prize, and then returns
 * to CaptureActivity. onCreate sends a "signInInit" request tagged 258, and its reply fills the
 * count. The receive button sends "signIn" tagged 257. Both replies arrive in onExchange, which
 * routes them by request code. The back arrow, back key, continue link, claim reply and
 * error-dialog confirm each start CaptureActivity with type "2" and finish this screen.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.HashMap;

/**
 * 奖品领取界面
 */
public class ClaimPrizeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled with signInNum from the signInInit reply on success.
	 */
	private TextView tv_signTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claimprize);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		tv_signTimes = findViewById(R.id.tv_signtimes);
		findViewById(R.id.tv_continue).setOnClickListener(this);
		findViewById(R.id.btn_recieve).setOnClickListener(this);

	}

	private void initData() {
		dialogRemind("加载中，请稍候", false);
		String[][] params = new String[3][2];
		params[0][0] = "userId";
		// The user id comes from the "getcode" extra. If the extra is absent, "" + null puts the
		// text "null" into both the request and the checksum.
		params[0][1] = "" + getIntent().getStringExtra("getcode");
		params[1][0] = "cmpsId";
		params[1][1] = "" + UserSession.getInstance().getCmpsId();
		params[2][0] = "chkValue";
		// chkValue is the md5 helper applied to userId + cmpsId + signKey, concatenated in that
		// order with no separator, then uppercased.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
		String json = getHttpStringNewHttp(params);
		// Request code 258 is passed to checkClick before sending and also tags the reply, so
		// onExchange can tell this response apart from the claim reply.
		if (checkClick(258)) {
			sendAsyncHttpRequestPayUrl("signInInit", ServerConfig.transEntryUrl, json, "post", null, 258, 20000);
		}
	}

	// 领取奖品
	private void claimPrize() {
		dialogRemind("加载中，请稍候", false);
		String[][] params = new String[4][2];
		params[0][0] = "userId";
		params[0][1] = "" + getIntent().getStringExtra("getcode");
		params[1][0] = "cmpsId";
		params[1][1] = "" + UserSession.getInstance().getCmpsId();
		params[2][0] = "type";
		params[2][1] = "2";
		params[3][0] = "chkValue";
		// This checksum also includes the type value "2", placed between cmpsId and signKey, so it
		// differs from the one sent by initData.
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] +ServerConfig.signKey).toUpperCase();

		String json = getHttpStringNewHttp(params);
		if (checkClick(257)) {
			sendAsyncHttpRequestPayUrl("signIn", ServerConfig.transEntryUrl, json, "post", null, 257, 20000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			Intent intent = new Intent(this, CaptureActivity.class);
			// CLEAR_TOP with SINGLE_TOP removes the activities above an existing CaptureActivity
			// and delivers this intent to that instance instead of creating a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("type", "2");
			startActivity(intent);
			finish();
			break;
		case R.id.tv_continue:
			intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("type", "2");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_recieve:
			claimPrize();
			break;
		default:
			break;
		}
	}

	@Override
	protected void httpError() {
		super.httpError();
		dialogDismiss();
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		if (requestCode == 257) {
			dialogDismiss();
			dealWithPrize(map);
		}
		if (requestCode == 258) {
			dialogDismiss();
			dealWithData(map);
		}
	}

	@Override
	public void dialogOK(int id) {
		super.dialogOK(id);
		// 10010 is the id given to the failure dialog in dealWithData, so confirming that dialog
		// leaves this screen.
		if (id == 10010) {
			Intent intent = new Intent(this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("type", "2");
            startActivity(intent);
			finish();
		}
	}

	/**
	 * The server's respMsg is shown whatever transStat says, and the screen closes after every
	 * claim reply.
	 */
	private void dealWithPrize(HashMap<String, String> map) {
		dialogDismiss();
		showToast(this, map.get("respMsg"), Toast.LENGTH_LONG);
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type", "2");
		startActivity(intent);
		finish();
	}

	private void dealWithData(HashMap<String, String> map) {
		dialogDismiss();
		// A missing transStat counts as failure, as does any value other than "S".
		if (!map.containsKey("transStat") || !"S".equals(map.get("transStat"))) {
			showDialogOK(this, "" + map.get("respMsg"), "提示", 10010, "确认");
		} else {
			tv_signTimes.setText("" + map.get("signInNum"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("type", "2");
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
