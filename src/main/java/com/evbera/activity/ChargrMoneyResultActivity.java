/*
 * Shows the result of a top-up from the intent extras "type" and "respMsg": a "type" of "1" shows
 * the success image and text, and any other value shows the failure image with respMsg as the
 * reason. Its three buttons close the page, open ChargeMoneyActivity again or return to
 * MainActivity, and each one finishes this page.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

/**
 * 充值结果页
 *
 */
public class ChargrMoneyResultActivity extends BaseActivity {
	
	private void initView(){
		TextView resultInfoStarsTV = findViewById(R.id.resultInfoStarsTV);
		TextView resultInfoTV = findViewById(R.id.resultInfoTV);
		
		findViewById(R.id.returnChargeResultIV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//返回充值页面
		findViewById(R.id.goChargeTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChargrMoneyResultActivity.this, ChargeMoneyActivity.class);
				startActivity(intent);
				// Finishing after the start keeps this result page out of the back stack.
				finish();
			}
		});
		
		//返回首页
		findViewById(R.id.goHomeTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChargrMoneyResultActivity.this, MainActivity.class);
				// With these flags, an existing MainActivity in the task is brought forward and
				// the activities above it are closed, instead of a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		ImageView imageView = findViewById(R.id.resultInfoImage);
		//成功
		if (getIntent().getStringExtra("type").equals("1")) {
			imageView.setBackgroundResource(R.drawable.wallet_tjcg);
			resultInfoStarsTV.setText("充值成功");
			resultInfoTV.setText(""+getIntent().getStringExtra("respMsg"));
		}else {
			//失败
			imageView.setBackgroundResource(R.drawable.wallet_tjsb);
			resultInfoStarsTV.setText("充值失败");
			resultInfoTV.setText("失败原因："+getIntent().getStringExtra("respMsg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_result);
		
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Back only finishes the page, and returning true stops the default key handling.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
