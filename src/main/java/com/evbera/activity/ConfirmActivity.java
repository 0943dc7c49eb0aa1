/*
 * Collects a four-digit code through a FocusPhoneCode view, then opens ConfirmResultActivity with
 * that code under "getcode" and type "3", closing this screen. The input listener joins the
 * entries it is given and acts only once the joined length is four. Replies tagged 253 go through
 * dealWithData, which opens the result screen with type "1" on success or "2" otherwise.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.FocusPhoneCode;
import com.evbera.view.InputListener;

import java.util.HashMap;
import java.util.List;

/**
 * 领取密码确认签到
 *
 */
public class ConfirmActivity extends BaseActivity {

    private FocusPhoneCode phoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneCode = findViewById(R.id.code);
        phoneCode.setOnInputListener(new InputListener() {
            @Override
            public void onSucess(List<String> numbers) {
                // Entries are appended in the order given. An entry longer than one character
                // would count more than once toward the length of four.
                StringBuilder s = new StringBuilder();
                for (String i : numbers) {
                    s.append(i);
                }
                // 输入满4位后跳转到结果页
                if (s.length() == 4) {
                    Intent intent = new Intent(ConfirmActivity.this, ConfirmResultActivity.class);
                    intent.putExtra("getcode", "" + s.toString());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    finish();
                }
            }

            // Left empty, so partial input does nothing and only completed input triggers
            // navigation.
            public void onInput() {
            }
        });
    }

    private void initData(String getcode) {
        dialogRemind("加载中，请稍候", false);
        String[][] params = new String[3][2];
        params[0][0] = "userId";
        params[0][1] = UserSession.getInstance().getUserId();
        params[1][0] = "getCode";
        params[1][1] = getcode;
        params[2][0] = "chkValue";
        params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();

        String json = getHttpStringNewHttp(params);
        if (checkClick(253)) {
            sendAsyncHttpRequestPayUrl("collarMeal", ServerConfig.transEntryUrl, json, "post", null, 253, 20000);
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        if (requestCode == 253) {
            dialogDismiss();
            dealWithData(map);
        }
    }

	/*
     * 处理领取请求的结果
	 */
    private void dealWithData(HashMap<String, String> map) {
        dialogDismiss();
        Intent intent = new Intent(ConfirmActivity.this, ConfirmResultActivity.class);
        intent.putExtra("respMsg", "" + map.get("respMsg"));
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            intent.putExtra("type", "1");
            startActivity(intent);
            finish();
        } else {
            phoneCode.clearCode();
            intent.putExtra("type", "2");
            startActivity(intent);
        }
    }
}
