package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

/**
 * About screen: shows the app version, opens the online service and closes from the back arrow.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView aboutImageViewBack;
    private ImageView aboutImageView;
    private TextView aboutTextView;
    private String updateUrl;

    @Override
    public void onClick(View v) {
        // ib_back and rl_online_service are handled. Clicks with any other id are ignored.
        switch (v.getId()) {

            case R.id.ib_back:// 点击返回箭头的动作
                finish();
                break;
            case R.id.rl_online_service:
                startActivity(new Intent(this, ActivityServiceOnline.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);

        String version = getVersion();

        aboutImageViewBack = findViewById(R.id.ib_back);
        aboutImageView = findViewById(R.id.sign_img);
        aboutTextView = findViewById(R.id.version_text);
        // The version follows the app_version text after one space. For example, version "2.1"
        // gives "<app_version text> 2.1".
        aboutTextView.setText(getResources().getString(R.string.app_version) + " " + version);
        /**
         * 给返回箭头添加点击事件
         */
        aboutImageViewBack.setOnClickListener(this);
        findViewById(R.id.rl_online_service).setOnClickListener(this);

    }
}
