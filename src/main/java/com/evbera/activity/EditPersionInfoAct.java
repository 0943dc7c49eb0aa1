/*
 * Lets the user change their user name. The current name arrives in the "name" extra and prefills
 * the field. The confirm button rejects an empty or unchanged name with a toast; otherwise submit
 * sends "updateUserName" tagged 261. A reply with transStat "S" returns the new name to the caller
 * under result code 10010 and closes the screen, while any other reply shows respMsg in a dialog.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.util.HashMap;

public class EditPersionInfoAct extends BaseActivity {
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editpersioninfo);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_back_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_name = findViewById(R.id.et_name);
        // With no "name" extra, the field is prefilled with the text "null".
        et_name.setText("" + getIntent().getStringExtra("name"));
        findViewById(R.id.tv_btn_enter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed before both checks. For example, "Bob " against an old name
                // "Bob" is rejected as unchanged, and a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast(EditPersionInfoAct.this, "请输入新的用户名", Toast.LENGTH_LONG);
                } else if (et_name.getText().toString().trim().equals(getIntent().getStringExtra("name"))) {
                    showToast(EditPersionInfoAct.this, "新用户名不能与旧的一致", Toast.LENGTH_LONG);
                } else {
                    submit();
                }
            }
        });
    }

    final void submit() {
        dialogRemind("正在获取银数据，请稍候", false);
        String[][] params = new String[3][2];
        params[0][0] = "userId";
        params[0][1] = "" + UserSession.getInstance().getUserId();
        params[1][0] = "userName";
        params[1][1] = "" + et_name.getText().toString().trim();
        params[2][0] = "chkValue";
        // The checksum is computed from userId and signKey only; the new userName is sent
        // alongside it in the request.
        params[2][1] = md5(params[0][1] + ServerConfig.signKey).toUpperCase();
        String json = getHttpStringNewHttp(params);
        sendAsyncHttpRequestPayUrl("updateUserName", ServerConfig.transEntryUrl, json, "post", null, 261, 20000);
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        // The loading dialog is dismissed for any reply, before the request code is checked.
        dialogDismiss();
        if (requestCode == 261) {
            dealWithData(map);
        }
    }

    private void dealWithData(HashMap<String, String> map) {
        dialogDismiss();
        // A missing transStat, or any value other than "S", keeps the screen open with the entered
        // name so the user can try again.
        if (!map.containsKey("transStat") || !"S".equals(map.get("transStat"))) {
            showDialogOK(this, "" + map.get("respMsg"), "提示", 100, "确认");
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", et_name.getText().toString().trim());
            // 10010 is used as the result code instead of RESULT_OK, so the caller must compare
            // against 10010 to read the returned "name" extra.
            setResult(10010, intent);
            finish();
        }
    }
}
