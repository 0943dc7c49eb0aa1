/*
 * Shows the user's name and phone as passed in the intent and opens an editor for each. Edits come
 * back through onActivityResult, which picks the field by result code (10010 for the name, 10086
 * for the phone) rather than by the request codes 101 and 100. It then writes the new value to
 * both the field and its TextView.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evbera.R;

public class PersonalInfoActivity extends BaseActivity{
	private TextView tv_name;
	private TextView tv_phone;
	private String phone;
	String name;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data is ignored, which leaves both fields as they were.
		if (null != data) {
			if (resultCode == 10010) {
				name = data.getStringExtra("name");
				tv_name.setText(""+name);
			}else if (resultCode == 10086) {
				phone = data.getStringExtra("phone");
				tv_phone.setText(""+phone);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		findViewById(R.id.personal_back_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		
		findViewById(R.id.edit_name).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent3 = new Intent(PersonalInfoActivity.this, EditPersionInfoAct.class);
                intent3.putExtra("name", name);
                startActivityForResult(intent3, 101);
			}
		});
		
		findViewById(R.id.edit_phone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent(PersonalInfoActivity.this,EditPhoneAct.class);
				startActivityForResult(intent4, 100);
			}
		});
		
		tv_name = findViewById(R.id.tv_name);
		tv_phone = findViewById(R.id.tv_phone);
		// Null extras show as "null", because each value is joined with "" first.
		tv_name.setText(""+name);
		tv_phone.setText(""+phone);
	}
}
