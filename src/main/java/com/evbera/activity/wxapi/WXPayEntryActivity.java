package com.evbera.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.b.a.b.a;
import com.e.b.a.b.b;
import com.e.b.a.f.c;
import com.e.b.a.f.d;
import com.e.b.a.f.g;
import com.evbera.activity.BaseActivity;
import com.evbera.activity.MainActivity;
import com.evbera.activity.PaySuccess;
import com.evbera.R;
import com.evbera.config.ServerConfig;

import java.util.HashMap;

public class WXPayEntryActivity extends BaseActivity implements
		d
{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private c api;
	private RelativeLayout mLayout;
	private TextView tvMoney, tvOrderNo, tvOrderTime;

	private void dealWithChargeInfo(
			HashMap<String, String> hashMap)
	{
		dialogDismiss();
		if (hashMap.containsKey("transStat")
				&& "S".equals(hashMap.get("transStat")))
		{
			Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else
		{
			Toast.makeText(this, "" + hashMap.get("respMsg"), 0).show();
			finish();
		}
	}

	@Override
	protected void httpError()
	{
		super.httpError();
		dialogDismiss();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		api = g.a(this,
				ServerConfig.wxAppId);
		api.a(getIntent(), this);

	}

	@Override
	public void onExchange(HashMap<String, String> hashMap,
			int pWHICH)
	{
		dialogDismiss();
		if (pWHICH == 226)
		{
			dealWithChargeInfo(hashMap);
		}
	}

	@Override
	public void onReq(a req)
	{
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void onResp(b resp)
	{
		if (resp.a() == 5)
		{
			if (resp.a == 0)
			{
				if ("1".equals(payTag))
				{
					Intent intent = new Intent(this, PaySuccess.class);
					intent.putExtra("issuccess", true);
					intent.putExtra("respMsg", "支付成功");
					startActivity(intent);
				}
				finish();
			} else
			{
				Toast.makeText(this, resp.a == -2 ? "你取消了支付" : "支付失败", 0).show();
				finish();
			}
		}
	}
}
