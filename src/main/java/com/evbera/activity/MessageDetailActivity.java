/*
 * Shows one message's text passed in through the Intent: the detail extra fills the content view
 * after leading spaces that indent it, and a messType of 2 replaces the title text. Without a
 * detail extra the content keeps its layout text, and the back image only finishes the activity.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

public class MessageDetailActivity extends BaseActivity {
	private ImageView imageViewBack;
	private TextView messageTextViewDetail;
	private TextView messagedetailTitle;
	private String messType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);
		imageViewBack = findViewById(R.id.activity_mess_back);
		messageTextViewDetail = findViewById(R.id.messagedetail_content);
		messagedetailTitle = findViewById(R.id.messagedetail_title);

		messType = getIntent().getStringExtra("messType");
		if ("2".equals(messType)) {
			messagedetailTitle.setText("详情");
		}
		
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String detail = getIntent().getStringExtra("detail");
		
		if(detail!=null){
			messageTextViewDetail.setText("         "+detail);
		}
    }
}
