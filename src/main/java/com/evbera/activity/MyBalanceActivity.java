/*
 * Shows the balance string from the balance extra exactly as received, with no formatting. Of its
 * three buttons, only back does more than show a message: cash and detail each show a long toast
 * and stay on this screen.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private void initView() {
        findViewById(R.id.balance_tv_cash).setOnClickListener(this);
        findViewById(R.id.balance_tv_back).setOnClickListener(this);
        findViewById(R.id.balance_tv_detail).setOnClickListener(this);

        TextView tv_balance = findViewById(R.id.account_tv_balance);

        // A missing extra yields null, and TextView treats null text as empty.
        tv_balance.setText(getIntent().getStringExtra("balance"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_tv_cash:
                showToast(this, "此功能暂未开放", Toast.LENGTH_LONG);
                break;
            case R.id.balance_tv_back:
                finish();
                break;
            case R.id.balance_tv_detail:
                showToast(this, "此功能暂未开放", Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }
}
