/*
 * Shows the result of a payment from the launching intent: a success or failure image chosen by
 * the "issuccess" extra, which defaults to false, and the "respMsg" text. The look button and the
 * Back key both go to MainActivity with CLEAR_TOP and SINGLE_TOP and then finish this screen, so
 * Back never returns into the payment flow.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

public class PaySuccess extends BaseActivity{

	private ImageView ivStat;
	private TextView tvStat;
	private Button look;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);
		issuccess=getIntent().getBooleanExtra("issuccess", false);
		ivStat = findViewById(R.id.iv_stat);
		tvStat = findViewById(R.id.tv_stat);
		look = findViewById(R.id.look);		
		// A missing message shows as the text "null", since "" + null gives "null".
		String str = "" + getIntent().getStringExtra("respMsg");

		if (issuccess) {
			ivStat.setImageResource(R.drawable.zhuceok);
		} else {
			ivStat.setImageResource(R.drawable.shibai);
		}
		tvStat.setText(str);
		
		look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(_activity,MainActivity.class);
				_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(_intent);
				finish();
			}
		});
	}
	
	private Boolean issuccess;
	 /**
	  * Returning true for Back replaces the default finish with the same jump the look button
	  * makes.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {             
	     if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        	Intent s = new Intent(this,MainActivity.class);
	        	s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        	startActivity(s);
	        	finish();
	        	return true;	
	        }else{
	        return super.onKeyDown(keyCode, event);  
	        }
	 }       
}
