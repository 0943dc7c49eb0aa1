/*
 * Collects an SMS code and uses it either to bind a bank card (type "1") or to recharge a prepaid
 * card (type "2"). When the screen opens it reads its intent extras and starts a 60-second
 * countdown that keeps the send button disabled. Tapping send requests a code from the server. A
 * successful reply restarts the countdown and stores the flowNo or orderNo the server returns,
 * which the later submit request carries. Every request is signed by joining chosen field values
 * with ServerConfig.signKey and MD5-hashing the result to uppercase, and replies come back through
 * onExchange keyed by request codes 213 to 216.
 */
package com.evbera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.config.ServerConfig;

import java.util.HashMap;

/**
 * 短信验证码
 */
public class CheckSmsCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Code input; its trimmed text must be non-empty before either submit request is sent.
     */
    private EditText forgetpassword_setpassword_smgcode;
    /**
     * Send/resend button, disabled while a countdown runs; its label is rewritten every second
     * through myHandler.
     */
    TextView forgetpassword_setpassword_sendcode;
   
    /**
     * Built as "" + extra, so a missing extra becomes the text "null" rather than null; the same
     * holds for the card numbers below.
     */
    private String mMPhoneNum;
    private String mMBankCardNum;

    private static final int DEFAULTCOUNTDOWN = 60; // 60秒
    /**
     * Seconds left in the countdown. The background task decrements it, and the UI thread sets it
     * to 0 to end the loop; volatile makes those writes visible across the two threads.
     */
    volatile int mFlag; // 控制发送验证码
    /**
     * A new instance is made for every countdown because an AsyncTask can be executed only once.
     */
    private CanClickable canClickable;
    /**
     * "1" binds a card and "2" recharges; any other value makes both the send and submit taps do
     * nothing.
     */
    private String type;
    /**
     * Starts as the intent value and is replaced by the flowNo in a successful bind-code reply;
     * addBankCard signs and sends it.
     */
    private String flowNo;
    private String bankCardNo;
    /**
     * Starts as the intent value and is replaced by the orderNo in a successful recharge-code
     * reply; chargrMoney signs and sends it.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscode);
        initView();
    }

    private void initView() {
       
        type = getIntent().getStringExtra("type");
        flowNo = getIntent().getStringExtra("flowNo");
        orderNo = getIntent().getStringExtra("orderNo");
        mMBankCardNum = "" + getIntent().getStringExtra("mBankCardNum");
        mMPhoneNum = "" + getIntent().getStringExtra("mPhoneNum");
        bankCardNo = "" + getIntent().getStringExtra("bankCardNo");

        findViewById(R.id.smscode_ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zeroing the counter ends the countdown loop after its current one-second sleep.
                mFlag = 0;
                finish();
            }
        });
        findViewById(R.id.imageview_forgetpassword_setpassword_add).setOnClickListener(this);
        forgetpassword_setpassword_sendcode = findViewById(R.id.forgetpassword_setpassword_sendcode);
       
        forgetpassword_setpassword_smgcode = findViewById(R.id.forgetpassword_setpassword_smgcode);
        TextView tv_phone = findViewById(R.id.tv_phone);
        // 手机号 处理
        if (!TextUtils.isEmpty(mMPhoneNum) && mMPhoneNum.length() == 11) {
            // Masks the middle five digits, e.g. "12345678901" becomes "123*****901"; numbers not
            // exactly 11 characters long leave the layout's text unchanged.
            tv_phone.setText(mMPhoneNum.substring(0, 3) + "*****" + mMPhoneNum.substring(8, 11));
        }
        forgetpassword_setpassword_sendcode.setOnClickListener(this);
        // The countdown starts as soon as the screen opens, before any code request is sent from
        // here.
        canClickable = null;
        if (canClickable == null) {
            canClickable = new CanClickable();
        }
        canClickable.execute();
        forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.send_no_click);
        forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#686868"));
        forgetpassword_setpassword_sendcode.setClickable(false);
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.forgetpassword_setpassword_sendcode: // 获取短信验证码
            reqSmgCode();
            break;
        case R.id.imageview_forgetpassword_setpassword_add: // 提交添加银行卡

            // A blank code stops the submit with a toast and sends nothing.
            if (TextUtils.isEmpty(forgetpassword_setpassword_smgcode.getText().toString().trim())) {
                showToast(this, "请输入获取到的短信验证码", Toast.LENGTH_LONG);
                return;
            }
            if (type.equals("1")) {
                addBankCard();
            } else if(type.equals("2")){
                chargrMoney();
            }
            break;
        default:
            break;
        }
    }

    // 获取验证码
    private void reqSmgCode() {

        // Bind-code request: the reply, under request code 214, goes to dealWithSmgCode.
        if (type.equals("1")) {
            // 获取绑卡的验证码
            final String[][] cookie = new String[][] { { "merId", ServerConfig.agentId }, { "cardNo", mMBankCardNum },
                    { "name", UserSession.getInstance().getName() },{"idCard", getIntent().getStringExtra("idCard")}, { "phoneNo", mMPhoneNum },
                    { "chkValue", null } };

            // 签名不含姓名
            String vk = cookie[0][1] + cookie[1][1] + cookie[3][1] + cookie[4][1] + ServerConfig.signKey;
            // Signature over merId + cardNo + idCard + phoneNo + signKey (indexes 0, 1, 3, 4); the
            // name at index 2 is sent but not signed.
            cookie[5][1] = md5(vk).toUpperCase();
            String json = getHttpStringNewHttp(cookie);

            String toast11 = "正在发送短信验证码，请稍候";
            // onExchange dismisses this dialog when the reply arrives.
            dialogRemind(toast11, false);
            sendAsyncHttpRequestPayUrl("bankCardSigningRequst", ServerConfig.transEntryUrl, json, "post", null, 214, 20 * 1000);
            
        } else if(type.equals("2")){
            
            // 获取充值的验证码
            final String[][] cookie = new String[][] { { "merId", ServerConfig.agentId }, 
            		{ "cardNo", getIntent().getStringExtra("mCardCode") },
            		{"amount", getIntent().getStringExtra("amount")},
            		{ "name", UserSession.getInstance().getName() }, 
            		{ "phone", mMPhoneNum },
            		{ "idCard", getIntent().getStringExtra("idCard") },
            		{ "bankCardNo", bankCardNo },
            		{ "chkValue", null }
            		};

            // 签名不含姓名
            String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + cookie[4][1] + cookie[5][1] + cookie[6][1]
                    + ServerConfig.signKey;
            // Signature over indexes 0, 1, 2, 4, 5, 6 (merId, cardNo, amount, phone, idCard,
            // bankCardNo) plus signKey; the name at index 3 is left out.
            cookie[7][1] = md5(vk).toUpperCase();
            String json = getHttpStringNewHttp(cookie);

            String toast11 = "正在发送短信验证码，请稍候";
            dialogRemind(toast11, false);
            // Request code 215 routes the reply to dealWithSmgCode1.
            sendAsyncHttpRequestPayUrl("cardRechargeRequst", ServerConfig.transEntryUrl, json, "post", null, 215, 20 * 1000);
        }

    }

    /**
     * Countdown task: it disables the button, publishes the remaining seconds once per second from
     * a background thread, then re-enables the button labelled "重发".
     */
    private class CanClickable extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            forgetpassword_setpassword_sendcode.setClickable(false);
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.send_no_click);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#686868"));
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Post-decrement publishes 60, 59, … 1 and then leaves mFlag at 0, which ends the
            // loop; a 0 written by another path stops it after the current sleep.
            mFlag = DEFAULTCOUNTDOWN;
            while (mFlag > 0) {
                publishProgress(mFlag--);
                try {
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // A value of 42 becomes "42秒", which the handler shows as "42秒后重发".
            String count = values[0] + "秒";
            msgSend(1, count);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Also runs when the loop ended early because mFlag was zeroed by back or by leaving
            // for a result screen.
            forgetpassword_setpassword_sendcode.setClickable(true);
            forgetpassword_setpassword_sendcode.setText("重发");
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.shape_current_point);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // Stops the countdown thread along with the screen.
            mFlag = 0;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts to myHandler with arg1 as the message type; only type 1 (countdown label) is handled.
     */
    final void msgSend(int arg1, String obj) {
        Message msg1 = new Message();
        msg1.what = arg1;
        msg1.obj = obj;
        myHandler.sendMessage(msg1);
    }

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
                if (msg.obj.toString() != null) {
                    forgetpassword_setpassword_sendcode.setText(msg.obj.toString() + "后重发");
                }
                break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onExchange(HashMap<String, String> resultMap, int requestCode) {
        super.onExchange(resultMap, requestCode);
        dialogDismiss();
        // The dialog is dismissed first for every code; 213 and 216 are final submits, 214 and 215
        // are code requests.
        if (requestCode == 213) { // 绑定银行卡
            dealWithbankResult(resultMap);
        } else if (requestCode == 214) { // 获取绑卡验证码
            dealWithSmgCode(resultMap);
        } else if (requestCode == 215) { // 获取充值验证码
            dealWithSmgCode1(resultMap);
        } else if (requestCode == 216) { // 充值预付卡
            dealWithchargeResult(resultMap);
        }
    }

    // 处理绑定银行卡
    private void dealWithbankResult(HashMap<String, String> resultMap) {
        // Both keys must be present, or a generic network/system error dialog appears and the user
        // stays here.
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            Intent intent = new Intent();
            intent.setClass(CheckSmsCodeActivity.this, AddbankResultActivity.class);
            // Only transStat "S" counts as success; the result screen gets type "1" for success or
            // "2" otherwise, plus the server message.
            if ("S".equals(resultMap.get("transStat"))) { // 成功
                intent.putExtra("type", "1");
            } else {
                intent.putExtra("type", "2"); // 失败
            }
            intent.putExtra("respMsg", resultMap.get("respMsg"));
            // formtype is passed on as "" + extra, so a missing value arrives as "null".
            intent.putExtra("formtype", "" + getIntent().getStringExtra("formtype"));
            // Ends the countdown before moving to the result screen and closing this one.
            mFlag = 0;
            startActivity(intent);
            finish();

        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    // 处理绑卡验证码
    private void dealWithSmgCode(HashMap<String, String> resultMap) {
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {

            // On success the countdown restarts, and the new flowNo is saved for the bind submit.
            if ("S".equals(resultMap.get("transStat"))) { // 成功

                canClickable = null;
                if (canClickable == null) {
                    canClickable = new CanClickable();
                }
                canClickable.execute();
                forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.send_no_click);
                forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#686868"));
                forgetpassword_setpassword_sendcode.setClickable(false);
                flowNo = resultMap.get("flowNo");
                showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                // Failure shows the server's own respMsg.
                showDialogOK(_activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }

        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }
    
 // 处理充值
    private void dealWithchargeResult(HashMap<String, String> resultMap) {
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            Intent intent = new Intent();
            intent.setClass(CheckSmsCodeActivity.this, ChargrMoneyResultActivity.class);
            if ("S".equals(resultMap.get("transStat"))) { // 成功
                intent.putExtra("type", "1");
            } else {
                intent.putExtra("type", "2"); // 失败
            }
            intent.putExtra("respMsg", resultMap.get("respMsg"));
            mFlag = 0;
            // Passes fromfood on, false when the extra is missing.
            intent.putExtra("fromfood", getIntent().getBooleanExtra("fromfood", false));
            startActivity(intent);
            finish();

        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    // 处理充值验证码
    private void dealWithSmgCode1(HashMap<String, String> resultMap) {
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {

            if ("S".equals(resultMap.get("transStat"))) { // 成功

                canClickable = null;
                if (canClickable == null) {
                    canClickable = new CanClickable();
                }
                canClickable.execute();
                forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.send_no_click);
                forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#686868"));
                forgetpassword_setpassword_sendcode.setClickable(false);
                // Saves the server's orderNo; chargrMoney sends and signs it with the code.
                orderNo = resultMap.get("orderNo");
                showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                showDialogOK(_activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }

        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    // 提交添加的银行卡
    private void addBankCard() {

        dialogRemind("加载中，请稍候", false);
        // 提交绑卡添加
        final String[][] cookie = new String[][] { { "merId", ServerConfig.agentId }, { "cardNo", mMBankCardNum },
                { "userId", UserSession.getInstance().getUserId() }, { "name", UserSession.getInstance().getName() },{"idCard", getIntent().getStringExtra("idCard")},{ "phoneNo", mMPhoneNum },
                { "smsCode", forgetpassword_setpassword_smgcode.getText().toString().trim() }, { "flowNo", flowNo },
                { "chkValue", null } };

        // 签名不含姓名
        String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + cookie[4][1] + cookie[5][1] + cookie[6][1]
                + cookie[7][1] + ServerConfig.signKey;
        // Signature over indexes 0, 1, 2, 4, 5, 6, 7 (merId, cardNo, userId, idCard, phoneNo,
        // smsCode, flowNo) plus signKey; the name at index 3 is excluded.
        cookie[8][1] = md5(vk).toUpperCase();
        String json = getHttpStringNewHttp(cookie);

        // Request code 213 routes the reply to dealWithbankResult.
        sendAsyncHttpRequestPayUrl("bankCardSigning", ServerConfig.transEntryUrl, json, "post", null, 213, 20 * 1000);

    }


    private void chargrMoney() {
    	dialogRemind("加载中，请稍候", false);
        // 充值
        final String[][] cookie = new String[][] { 
        	{ "merId", ServerConfig.agentId }, 
        	{ "orderNo", orderNo }, 
        	{ "code", forgetpassword_setpassword_smgcode.getText().toString().trim() },
        	{ "bankCardNo", bankCardNo },
        	{ "cardNo", getIntent().getStringExtra("mCardCode") }, 
        	{ "amount", getIntent().getStringExtra("amount") }, 
        	{ "phone", mMPhoneNum }, 
        	{ "idCard", getIntent().getStringExtra("idCard") },
        	{ "chkValue", null }
        };

        // Unlike the code request, every field before chkValue is signed, including orderNo and
        // the typed code.
        String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + cookie[3][1] + cookie[4][1] + cookie[5][1]
                + cookie[6][1] + cookie[7][1] + ServerConfig.signKey;
        cookie[8][1] = md5(vk).toUpperCase();
        String json = getHttpStringNewHttp(cookie);

        // Request code 216 routes the reply to dealWithchargeResult.
        sendAsyncHttpRequestPayUrl("prepaidCardRecharge", ServerConfig.transEntryUrl, json, "post", null, 216, 20 * 1000);
    }

}
