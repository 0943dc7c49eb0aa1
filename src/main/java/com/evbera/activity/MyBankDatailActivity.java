/*
 * Shows one bound bank card and lets the user unbind it. onCreate reads the card id, bank name,
 * masked number and icon from the launching Intent. Tapping tv_deteSure opens a non-cancelable
 * confirm dialog with tag 10086, and dialogOK with that tag sends a signed "unBindBankcard"
 * request under code 212. onExchange hands that response to dealWithData, which closes the screen
 * with a toast on success and otherwise shows respMsg in a dialog.
 */
package com.evbera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.config.ServerConfig;

import java.util.HashMap;

//我的银行卡详情
public class MyBankDatailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_bankname, tv_banknum;
    private ImageView iv_bankicon;
    /**
     * Taken from the Intent extra of the same name and sent as is in the unbind request and its
     * checksum.
     */
    private String bindBankcardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankdatail);
        bindBankcardId = getIntent().getStringExtra("bindBankcardId");
        initView();
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
    }

    private void initView() {
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_deteSure).setOnClickListener(this);

        tv_bankname = findViewById(R.id.tv_bankname);
        tv_banknum = findViewById(R.id.tv_banknum);
        iv_bankicon = findViewById(R.id.iv_bankicon);

        // Concatenating "" shows the text "null" when the extra is missing.
        tv_bankname.setText(getIntent().getStringExtra("bankname") + "");
        String banknum = getIntent().getStringExtra("banknum");
        // Masks all but the first and last four characters: "6222021234567890" becomes "6222 ****
        // **** 7890". A number of four characters or fewer, or an empty one, leaves the field
        // unchanged. A five-character "12345" shows as "1234 **** **** 2345", with overlapping
        // digits.
        if (!TextUtils.isEmpty(banknum) && banknum.length() > 4) {
            tv_banknum.setText(banknum.substring(0, 4) + " **** **** " + banknum.substring(banknum.length() - 4));
        }
        findBankicon(iv_bankicon, getIntent().getStringExtra("bankicon") + "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_deteSure) {//解绑
            showDialogOKCancelx(context, "是否解绑银行卡？", "提示", 10086, "确认", "取消", false);
        }
    }

    public void showDialogOKCancelx(Context activity, String message, String btnTitle,
                                    int index, String buttonOK, String buttonCancel,boolean isshow) {
        // Dismisses a dialog that is still showing before a new one is assigned to
        // okAndCancelDialog, so the field always refers to the dialog on screen.
        if (okAndCancelDialog != null && okAndCancelDialog.isShowing()) {
            okAndCancelDialog.dismiss();
        }
        // The tag is saved in _index, so both buttons report 10086 to the delegate's dialogOK or
        // dialogCancel.
        _index = index;
        okAndCancelDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(buttonOK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (_delegate != null) {
                                    _delegate.dialogOK(_index);
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(buttonCancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (_delegate != null) {
                                    _delegate.dialogCancel(_index);
                                }
                                dialog.dismiss();
                            }

                        }).setCancelable(isshow).setTitle(btnTitle).setMessage(message).show();
        // The buttons exist only after show(), so the colors must be set after the builder chain
        // ends.
        okAndCancelDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                this.getResources().getColor(R.color.topbar));
        okAndCancelDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                Color.BLUE);
    }

    @Override
    public void dialogOK(int tag) {
        super.dialogOK(tag);
        // Only the unbind confirmation, tag 10086, starts a request here; other tags go to the
        // superclass alone.
        if (tag == 10086) {
            deteleBank();
        }
    }

    //解绑银行卡操作
    private void deteleBank() {
        dialogRemind("加载中，请稍候", false);
        String[][] extras = new String[][]{
                {"merId", ServerConfig.agentId},
                {"bindBankcardId", bindBankcardId},
                {"chkValue", md5(ServerConfig.agentId + bindBankcardId + ServerConfig.signKey).toUpperCase()}
        };
        String strData = getHttpStringNewHttp(extras);
        // 212 is the request code that onExchange matches to route the response to dealWithData.
        sendAsyncHttpRequestPayUrl("unBindBankcard", ServerConfig.payServerUrl, strData, "post", null, 212, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> dataMap, int requestCode) {
        dialogDismiss();
        switch (requestCode) {
            case 212:
                dealWithData(dataMap);
                break;

        }

    }

    private void dealWithData(HashMap<String, String> dataMap) {
        dialogDismiss();
        if (dataMap.containsKey("transStat") && "S".equals(dataMap.get("transStat"))) {

            // On success the server's respMsg is shown as a toast before the screen closes.
            showToast(MyBankDatailActivity.this, "" + dataMap.get("respMsg"), Toast.LENGTH_LONG);
            finish();
        } else {
            // On any other status, or a missing one, the screen stays open and shows respMsg in a
            // dialog with tag 100.
            showDialogOK(MyBankDatailActivity.this, dataMap.get("respMsg") + "", "提示",
                    100, "确认");
        }
    }

}
