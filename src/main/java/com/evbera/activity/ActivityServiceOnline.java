/*
 * Shows the online-service menu and sends each tapped row to WebviewActivity, carrying a page
 * address from ServerConfig in the "url" extra. onCreate sets the layout before initView, and
 * initView registers the activity as the listener for all five clickable views. onClick then picks
 * the action by view id: the back view closes the screen, and each of the four rows opens its own
 * page.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbera.R;
import com.evbera.config.ServerConfig;

/**
 * 关于】-》【在线服务】
 */
public class ActivityServiceOnline extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rightlayout_online_service);
        // initView has to run after setContentView, because findViewById finds nothing before the
        // layout is set and the setOnClickListener calls would then throw.
        initView();
    }

    //初始化组件
    private void initView() {
        // back button
        findViewById(2131427452).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_complain).setOnClickListener(this);
        findViewById(R.id.rl_contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row case builds a new explicit Intent, and WebviewActivity receives the address
        // under the "url" key. A click on a view whose id has no case does nothing.
        switch (v.getId()) {
            case 2131427452:
                finish();
                break;

            case R.id.rl_order:
                intent = new Intent();
                intent.putExtra("url", ServerConfig.orderServiceUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_pay:
                intent = new Intent();
                intent.putExtra("url", ServerConfig.paymentServiceUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_contact:
                intent = new Intent();
                intent.putExtra("url", ServerConfig.questionPageUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_complain:
                intent = new Intent();
                intent.putExtra("url", ServerConfig.complainServiceUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;
        }

    }

}
