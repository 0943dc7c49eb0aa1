/*
 * Shows a result title and hint text taken from the "title" and "result" extras. It registers
 * itself with ActivityCollector and can be left only through its button, because the back key is
 * consumed.
 */
package com.evbera.activity;

import com.evbera.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbera.utils.ActivityCollector;

/**
 * 
 * @ClassName TradeResultActivity
 * @Description 显示交易结果的标题和提示文字
 * 
 */

public class TradeResultActivity extends BaseActivity
{

	private Button traderesultButton;
	private TextView traderesult_TextViewAttention;// 显示提示性文字
	private TextView  traderesult_title;// 显示结果标题提示
	private void init()
	{
		traderesult_TextViewAttention = findViewById(R.id.traderesult_TextViewAttention);
		traderesult_title = findViewById(R.id.traderesult_title);
		traderesult_TextViewAttention.setText(getIntent().getStringExtra(
				"result"));
		traderesult_title.setText(getIntent().getStringExtra(
				"title"));
		traderesultButton = findViewById(R.id.traderesultButton);
		traderesultButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				finish();

			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registration happens before the layout is set, so the instance is collected even if a
		// later step throws.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_traderesult);
		init();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode) // 重写返回键事件
		{
			// Returning true swallows the back key, which leaves the button as the only exit.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
