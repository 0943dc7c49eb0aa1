/*
 * Runs a sign-in request right after a code scan and shows its outcome. On creation it builds four
 * fields from the "getcode" extra and the session's cmpsId, signs them with an uppercase MD5 over
 * the joined values plus ServerConfig.signKey, and posts them under request code 257. onExchange
 * takes the reply, dismisses the loading dialog and shows a success or failure icon with respMsg.
 * The continue button and the hardware back key both return to CaptureActivity with type "1",
 * while the back control only finishes.
 */
package com.evbera.activity;

import com.evbera.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.HashMap;

/**
 *
 * @ClassName: SignResultActivity
 * @Description: 扫码签到后跳该页面
 */

public class SignResultActivity extends BaseActivity
{
	private ImageView iv_type;
	private TextView tv_type;

	private void dealWithSignIn(
			HashMap<String, String> hashMap)
	{
		// Only transStat "S" counts as success; a missing key or any other value takes the failure
		// branch.
		if (hashMap
				.containsKey("transStat")
				&& "S".equals(hashMap.get("transStat")))
		{
			iv_type.setImageResource(R.drawable.result_scucess);
			// Concatenating with "" turns a missing respMsg into the text "null" instead of
			// passing null.
			tv_type.setText("" + hashMap.get("respMsg"));
		} else
		{
			iv_type.setImageResource(R.drawable.result_fail);
			tv_type.setText("" + hashMap.get("respMsg"));
		}
	}

	private void initData()
	{
		dialogRemind("加载中，请稍候", false);
		String[][] data = new String[4][2];
		data[0][0] = "userId";
		// A missing extra becomes the string "null" here, and that string then also goes into the
		// checksum.
		data[0][1] = "" + getIntent().getStringExtra("getcode");
		data[1][0] = "cmpsId";
		data[1][1] = "" + UserSession.getInstance().getCmpsId();
		data[2][0] = "type";
		data[2][1] = "1";
		data[3][0] = "chkValue";
		// The checksum covers userId, cmpsId and type in this order, then the key. For example,
		// "A1", "7" and "1" hash "A171" followed by the key. Reordering the fields or changing any
		// value changes the hash.
		String cehckString = data[0][1] + data[1][1] + data[2][1]
				+ ServerConfig.signKey;

		data[3][1] = md5(cehckString).toUpperCase();
		String receiptStr = getHttpStringNewHttp(data);
		// The request is posted only when checkClick(257) returns true.
		if (checkClick(257))
		{
			sendAsyncHttpRequestPayUrl("signIn", ServerConfig.transEntryUrl,
					receiptStr, "post", null, 257, 20000);
		}
	}

	private void initView()
	{
		findViewById(R.id.sign_result_back)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						finish();
					}
				});
		findViewById(R.id.sign_result_continue)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						Intent intent = new Intent(SignResultActivity.this,
								CaptureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("type", "1");
						// type==1 为签到
						startActivity(intent);
						finish();
					}
				});
		iv_type = findViewById(  R.id.iv_result_type);
		tv_type = findViewById(   R.id.tv_result_reason);

	}

	@Override
	protected void httpError()
	{
		super.httpError();
		dialogDismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signresult);
		// initView must run first, because the reply handler writes to iv_type and tv_type.
		initView();
		initData();
	}

	@Override
	public void onExchange(HashMap<String, String> hashMap, int requestCode)
	{
		dialogDismiss();
		if (requestCode == 257)
		{
			dealWithSignIn(hashMap);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) // 重写返回键事件
		{

			Intent intent = new Intent(SignResultActivity.this,
					CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("type", "1");
			// type==1 为签到
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
