/*
 * Shows one bank transfer from plain string extras (amount, masked card number, payment way, time,
 * order number and state text) and picks a state icon from stateNo.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

public class BankCardDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_detail);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvValue01 = findViewById(R.id.rb3);
        TextView tvValue02 = findViewById(R.id.rb31);
        TextView tvValue03 = findViewById(R.id.rb32);
        TextView tvValue04 = findViewById(R.id.rb33);
        TextView tvValue05 = findViewById(R.id.rb34);
        TextView tvValue06 = findViewById(R.id.rb35);
        ImageView ivstate = findViewById(R.id.rb36);
        tvValue01.setText(getIntent().getStringExtra("tranmoney")+"");
        // A missing cardnum extra becomes the four-letter text null, which fails the length check
        // and leaves the card field as the layout set it.
        String cardnum = getIntent().getStringExtra("cardnum")+"";
        if(!TextUtils.isEmpty(cardnum)&&cardnum.length()>4){
            // Only the first four and the last three digits show; for 6222020012345678 the field
            // reads 6222 **** **** **** 678.
            tvValue02.setText(cardnum.substring(0,4)+" **** **** **** "+cardnum.substring(cardnum.length()-3));
        }
        tvValue03.setText(getIntent().getStringExtra("payway")+"");
        tvValue04.setText(getIntent().getStringExtra("trantime")+"");
        tvValue05.setText(getIntent().getStringExtra("ordernum")+"");
        tvValue06.setText(getIntent().getStringExtra("state")+"");
        String statenum = getIntent().getStringExtra("stateNo")+"";
        // Only stateNo "1" gets the yellow icon; any other value, a missing extra included, gets
        // the green one.
        if(statenum.equals("1")){
            ivstate.setImageResource(R.drawable.btn_digger_yellow);
        }else{
            ivstate.setImageResource(R.drawable.btn_digger_green);
        }

    }
}
