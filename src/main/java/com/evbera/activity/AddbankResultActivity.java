/*
 * Shows the outcome of a card binding from intent extras. "type" equal to "1" shows the success
 * icon and text; any other value shows the failure icon plus the server's "respMsg" reason. Both
 * the finish button and the back key close the screen whatever "formtype" holds.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

/**
 * 绑卡结果
 */
public class AddbankResultActivity extends BaseActivity {
	String formtype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankresult);
		
		initView();
	}

	private void initView() {
		// Appending "" turns a missing extra into the text "null", so the later equals calls have
		// a non-null receiver.
		formtype=getIntent().getStringExtra("formtype")+"";
		TextView tv=findViewById(R.id.tv_title_title);
		TextView addbankresult_shua=findViewById(R.id.addbankresult_shua);
		TextView resulttext=findViewById(R.id.addresult_reason);
		View addbankresult_sure_is=findViewById(R.id.addbankresult_sure_is);
		
		// 点击完成事件
		addbankresult_sure_is.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(formtype.equals("1")){
					finish();
				}else{
					finish();
				}
			}
		});
		tv.setText("\u7ed1\u5361\u7ed3\u679c");
		
		ImageView addbankresult_icon = findViewById(R.id.addbankresult_icon);
		if(getIntent().getStringExtra("type").equals("1")){
			addbankresult_icon.setBackgroundResource(R.drawable.searchd_go);// 绑卡成功
			addbankresult_shua.setText("\u7ed1\u5361\u6210\u529f");
		}else{
			addbankresult_icon.setBackgroundResource(R.drawable.searchd_error);// 绑卡失败
			addbankresult_shua.setText("\u7ed1\u5361\u5931\u8d25");
			// The reason line is only made visible on failure; on success it keeps the layout's
			// default visibility.
			resulttext.setText("\u5931\u8d25\u539f\u56e0\uff1a"+getIntent().getStringExtra("respMsg"));
			resulttext.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag starts true so the back key is reported as consumed after finishing.
		boolean flag = true;
		if(KeyEvent.KEYCODE_BACK == keyCode){
			if(formtype.equals("1")){
				finish();
			}else{
				finish();
			}
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
