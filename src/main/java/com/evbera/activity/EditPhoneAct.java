/*
 * Lets the logged-in user replace their phone number in two server steps: ask for an SMS code for
 * the new number, then submit that code with the number. Both requests go through
 * sendAsyncHttpRequestPayUrl, and the replies come back to onExchange, which routes them by
 * request code (4 for the SMS code, 5 for the update). A successful code request starts the
 * CanClickable countdown, which disables the resend button and shows the seconds left until the
 * user may ask again. A successful update stores the number in UserSession and preferences and
 * returns it to the caller. The countdown thread, the update handler and the back key all share
 * the volatile mFlag field.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.session.UserSession;
import com.evbera.config.ServerConfig;
import com.evbera.utils.PreferenceHelper;

import java.util.HashMap;

public class EditPhoneAct extends BaseActivity implements View.OnClickListener{

    EditText et_tranpwd;
    ImageView iv_tranpwd;
    /**
     * Whether the et_tranpwd text is currently shown in plain form; flipped on each tap of
     * iv_tranpwd.
     */
    Boolean isshowPaw = false;
    /**
     * Seconds left in the resend countdown; volatile because the AsyncTask worker thread
     * decrements it while the UI thread may zero it to stop the loop early.
     */
    volatile int mFlag;

    /**
     * Holds the countdown task; replaced on every successful code request.
     */
    private CanClickable canClickable ;
    private static final int DEFAULTCOUNTDOWN = 60;
    /**
     * Handles what 1 by writing the countdown text onto the resend button; other message codes are
     * ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String waittime = msg.obj.toString();
                    if (waittime != null) {
                        // For example, an obj of "60秒" makes the button read "60秒后重发".
                        forgetpassword_setpassword_sendcode.setText(waittime+"后重发");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private EditText et_phone;
    private EditText forgetpassword_setpassword_smgcode;
    TextView forgetpassword_setpassword_sendcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        initViews();
    }

    private void initViews() {
        et_tranpwd = findViewById(R.id.et_tranpwd);
        et_phone = findViewById(R.id.et_phone);
        iv_tranpwd = findViewById(R.id.iv_tranpwd);
        findViewById(R.id.tranpwd_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPhoneAct.this.finish();
            }
        });
        iv_tranpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and then swaps both the transformation method and the
                // icon, so the two always match.
                isshowPaw = !isshowPaw;
                if (isshowPaw) {
                    et_tranpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_tranpwd.setImageResource(R.drawable.show_pwd);
                } else {
                    et_tranpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_tranpwd.setImageResource(R.drawable.hide_pwd);
                }
            }
        });
        forgetpassword_setpassword_sendcode = findViewById(R.id.forgetpassword_setpassword_sendcode);
        forgetpassword_setpassword_smgcode = findViewById(R.id.forgetpassword_setpassword_smgcode);
        forgetpassword_setpassword_sendcode.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }
    /**
     * Posts a message with the given code and text to myHandler, which runs handleMessage on the
     * thread that owns it.
     */
    final void msgSend(int num, String str) {
        Message msg = new Message();
        msg.what = num;
        msg.obj = str;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tranpwd_back:
                finish();
                break;
            case R.id.submit_btn://确定
                // Submit checks the code first, then requires the trimmed new number to be exactly
                // 11 characters, so a 10-digit entry shows the number prompt.
                if (TextUtils.isEmpty(forgetpassword_setpassword_smgcode.getText().toString().trim())){
                    showToast(this, "请输入验证码！", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || et_phone.getText().toString().trim().length() != 11) {
                    showToast(this, "请输入新的手机号码！", Toast.LENGTH_LONG);
                } else {
                    updatePhone();//修改手机号码
                }
                break;
            case R.id.forgetpassword_setpassword_sendcode://重发验证码
                // The code request needs the same 11-character trimmed number, since that number
                // is the one the SMS is sent to.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || et_phone.getText().toString().trim().length() != 11) {
                    showToast(this, "请输入正确的新手机号码！", Toast.LENGTH_LONG);
                } else {
                    sentSmsCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改手机号码
     */
    private void updatePhone() {
        // Four name/value pairs; getHttpStringNewHttp turns them into the post body.
        String[][] reqParams = new String[4][2];
        reqParams[0][0] = "userId";
        reqParams[0][1] = UserSession.getInstance().getUserId();
        reqParams[1][0] = "userMp";
        reqParams[1][1] = et_phone.getText().toString().trim();//新手机号
        reqParams[2][0] = "authCode";
        reqParams[2][1] = forgetpassword_setpassword_smgcode.getText().toString();
        reqParams[3][0] = "chkValue";
        // The check value is md5 over userId, then new number, then code, then
        // ServerConfig.signKey, concatenated in that order and upper-cased; reordering the fields
        // changes the value.
        reqParams[3][1] = md5(reqParams[0][1] + reqParams[1][1] + reqParams[2][1] +  ServerConfig.signKey).toUpperCase();

        String postString = getHttpStringNewHttp(reqParams);

        dialogRemind("正在加载中，请稍候", false);
        // Request code 5 is what routes the reply to dealWithEditPhone in onExchange.
        sendAsyncHttpRequestPayUrl("updateUserMp", ServerConfig.transEntryUrl, postString, "post", null, 5, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> hp_return, int requestCode) {
        super.onExchange(hp_return, requestCode);
        dialogDismiss();
        // The codes here must match the ones passed to sendAsyncHttpRequestPayUrl: 4 from
        // sentSmsCode and 5 from updatePhone.
        switch (requestCode) {
            case 4://获取验证码
                dealWithSmgCode(hp_return);
                break;
            case 5://修改手机号
                dealWithEditPhone(hp_return);
                break;
            default:
                break;
        }
    }
    private void dealWithEditPhone(HashMap<String, String> hp_return) {
        dialogDismiss();
        // A reply missing either transStat or respMsg is reported as a network or system error;
        // only transStat "S" counts as success.
        if (hp_return.containsKey("transStat") && hp_return.containsKey("respMsg")) {
            if ("S".equals(hp_return.get("transStat"))) {
                showToast(_activity, hp_return.get("respMsg"), Toast.LENGTH_SHORT);//修改手机号码成功
                // Zeroing mFlag ends any running countdown loop at its next check, so the worker
                // stops within about a second after the activity closes.
                mFlag = 0;
                // The new phone is the logged-in one from now on, stored where LoginActivity stores it.
                UserSession.getInstance().setUserMp(et_phone.getText().toString().trim());
                new PreferenceHelper(this, "login_user_id").putString("userMp", et_phone.getText().toString().trim());
                Intent intent = new Intent();
                intent.putExtra("phone", et_phone.getText().toString().trim());
                // The caller gets result code 10086 with the new number under the "phone" extra.
                setResult(10086, intent);
                this.finish();
            } else {
                showDialogOK(_activity, hp_return.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * 发送验证码返回
     * @param hp_return
     */
    private void dealWithSmgCode(HashMap<String, String> hp_return) {
        if (hp_return.containsKey("transStat") && hp_return.containsKey("respMsg")) {
            if ("S".equals(hp_return.get("transStat"))) {
                // An AsyncTask instance can be executed only once, so each successful code request
                // builds a fresh CanClickable instead of reusing the old one.
                canClickable = null;
                if ( null == canClickable) {
                    canClickable = new CanClickable();
                }
                canClickable.execute();
                forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.forget_password_clickable);
                forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));
                forgetpassword_setpassword_sendcode.setClickable(false);
                showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                showDialogOK(_activity, hp_return.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * 发送短信验证码
     */
    private void sentSmsCode(){
        // Three pairs: the new number, operType "4", and a check value over the first two values
        // plus ServerConfig.signKey.
        String[][] reqParams = new String[3][2];
        reqParams[0][0] = "userMp";
        reqParams[0][1] = "" + et_phone.getText().toString().trim();
        reqParams[1][0] = "operType";
        reqParams[1][1] = "4";
        reqParams[2][0] = "chkValue";
        reqParams[2][1] = md5(reqParams[0][1] + reqParams[1][1] + ServerConfig.signKey).toUpperCase();

        String postString = getHttpStringNewHttp(reqParams);
        dialogRemind("正在发送短信验证码，请稍候", false);
        // Request code 4 sends the reply to dealWithSmgCode.
        sendAsyncHttpRequestPayUrl("registCode",
                ServerConfig.transEntryUrl, postString, "post",
                null, 4,
                20000);

    }
    /*
     * 重写返回事件，识别出返回键
     * @param KeyCode
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            // Stops the countdown loop before closing; returning true consumes the back key so the
            // default handling does not also run.
            mFlag = 0;
            this.finish();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }
    class CanClickable extends AsyncTask<Void, Integer, Void>{

        @Override
        protected Void doInBackground(Void... params) {

            // The loop publishes 60, 59, … down to 1, sleeping one second after each value, so a
            // full run takes about 60 seconds; an outside write of 0 to mFlag ends it early.
            mFlag = DEFAULTCOUNTDOWN;
            while (mFlag > 0) {
                publishProgress(mFlag);
                mFlag -= 1;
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
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the loop ends, either naturally or early, and restores
            // the clickable resend button.
            forgetpassword_setpassword_sendcode.setClickable(true);
            forgetpassword_setpassword_sendcode.setText("重发");
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.forget_password_sendcode);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Disables the button before the first tick, so a second code request cannot start
            // while the countdown is running.
            forgetpassword_setpassword_sendcode.setClickable(false);//先设置成不可点击
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.forget_password_clickable);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Turns each published value into text such as "42秒" and hands it to myHandler, which
            // adds the resend suffix.
            String content = values[0] + "秒";
            msgSend(1, content);
            super.onProgressUpdate(values);
        }

    }
}
