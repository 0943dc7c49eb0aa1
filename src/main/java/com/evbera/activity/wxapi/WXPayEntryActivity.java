/*
 * Receives payment results from IWXAPI. onCreate and onNewIntent pass the delivering intent to
 * handleIntent, which calls back onResp. For responses of type 5, errCode 0 finishes, opening
 * PaySuccess first when payTag is "1". Any other code shows a toast, the cancel text for -2, and
 * then finishes. A separate HTTP reply under request code 226 goes through onExchange to
 * dealWithChargeInfo, and httpError also finishes.
 */
package com.evbera.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.activity.BaseActivity;
import com.evbera.activity.MainActivity;
import com.evbera.activity.PaySuccess;
import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler
{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private RelativeLayout mLayout;
	private TextView tvMoney, tvOrderNo, tvOrderTime;

	private void dealWithChargeInfo(
			HashMap<String, String> hashMap)
	{
		dialogDismiss();
		// On transStat "S" it returns to MainActivity; otherwise it shows respMsg and closes.
		if (hashMap.containsKey("transStat")
				&& "S".equals(hashMap.get("transStat")))
		{
			Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops activities above
			// it instead of stacking a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else
		{
			Toast.makeText(this, "" + hashMap.get("respMsg"), Toast.LENGTH_SHORT).show();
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

		// api must exist before handleIntent here and before onNewIntent uses it.
		api = WXAPIFactory.createWXAPI(this,
				ServerConfig.wxAppId);
		api.handleIntent(getIntent(), this);

	}

	@Override
	public void onExchange(HashMap<String, String> hashMap,
			int requestCode)
	{
		dialogDismiss();
		if (requestCode == 226)
		{
			dealWithChargeInfo(hashMap);
		}
	}

	/**
	 * Incoming requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent rather than the one that
		// first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp)
	{
		if (resp.getType() == 5)
		{
			if (resp.errCode == 0)
			{
				if ("1".equals(payTag))
				{
					Intent intent = new Intent(this, PaySuccess.class);
					intent.putExtra("issuccess", true);
					intent.putExtra("respMsg", "支付成功");
					startActivity(intent);
				}
				// On success the activity finishes whether or not PaySuccess was started.
				finish();
			} else
			{
				Toast.makeText(this, resp.errCode == -2 ? "你取消了支付" : "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
