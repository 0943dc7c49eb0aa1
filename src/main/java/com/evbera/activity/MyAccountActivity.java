/*
 * Shows the account screen, made up of a total balance that can be masked, the phone number, and a
 * non-scrolling list of merchant accounts with charge or bind-card actions. onCreate builds the
 * views and reads the saved show/hide choice, then queryList posts a signed request under code
 * 248. onExchange passes the reply to dealWithData, which fills the header and datalist and tells
 * the adapter the current mode. The eye toggle writes the choice back to preferences and redraws
 * both the header and the list. merBlocId carries the tapped account from the item click to
 * dialogOK, which opens bank-card binding.
 */
package com.evbera.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.adapter.MyAccountAdapter;
import com.evbera.config.ServerConfig;
import com.evbera.bean.MyAccountBean;
import com.evbera.session.UserSession;
import com.evbera.utils.AmountFormatter;
import com.evbera.utils.PreferenceHelper;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.TripleItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_balance, tv_phone, tv_eye;
    private RecyclerView fincacingListView;

    private LinearLayoutManager layoutManager;

    private ArrayList<MyAccountBean> datalist = new ArrayList<MyAccountBean>();

    private MyAccountAdapter myExtraMoneryAdapter;

    private Boolean isEnd = false;
    private int pageNum = 1;
    private PreferenceHelper prefs;
    /**
     * Show/hide state for amounts: "no" masks them, and anything else, including null, shows them;
     * it is loaded from preferences in initView and saved on each toggle.
     */
    private String ifopen = "yes";
    /**
     * Raw totalBalance string from the last successful reply; it stays empty until then and is
     * passed unformatted to MyBalanceActivity.
     */
    private String balance = "";
    /**
     * Account picked in the bind-card prompt, kept here because dialogOK receives only the flag.
     */
    String merBlocId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        initView();
        // initView must run first so that ifopen and the adapter exist before the reply arrives.
        queryList();
    }

    @Override
    public void onExchange(HashMap<String, String> serverMap, int requestCode) {
        super.onExchange(serverMap, requestCode);
        dialogDismiss();

        switch (requestCode) {
            case 248:
                dealWithData(serverMap);
                break;
        }
    }

    private void dealWithData(HashMap<String, String> serverMap) {

        dialogDismiss();

        if (serverMap.containsKey("transStat") && serverMap.containsKey("respMsg")) {
            if ("S".equals(serverMap.get("transStat"))) {

                tv_phone.setText(serverMap.get("userMp") + "");
                balance = serverMap.get("totalBalance");

                Drawable drawableOpen = getResources().getDrawable(R.drawable.text_eye);
                Drawable drawableClose = getResources().getDrawable(R.drawable.text_eye_close);
                // setCompoundDrawables draws with each drawable's own bounds, so they are set
                // first from its intrinsic width and minimum height; without bounds the icon would
                // not appear.
                drawableOpen.setBounds(0, 0, drawableOpen.getIntrinsicWidth(), drawableOpen.getMinimumHeight());
                drawableClose.setBounds(0, 0, drawableClose.getIntrinsicWidth(), drawableClose.getMinimumHeight());

                // A null value from preferences falls to the else branch, so the balance is shown
                // by default.
                if (ifopen != null && ifopen.equals("no")) {//已关闭
                    tv_balance.setText("******");
                    tv_eye.setCompoundDrawables(null, null, drawableClose, null);
                } else { //已开启
                    // Parses balance to a double only for display; the field keeps the raw string.
                    tv_balance.setText(AmountFormatter.format(Double.valueOf(balance)));
                    tv_eye.setCompoundDrawables(null, null, drawableOpen, null);
                }


                // Same page handling as the message list: page 1 clears old rows, a page of 20 or
                // more advances pageNum, and a shorter or empty page marks the end.
                if (pageNum == 1) {
                    datalist.clear();
                }

                ArrayList<MyAccountBean> list = new ArrayList<MyAccountBean>();
                JSONArray tempArray;
                try {
                    String data = serverMap.get("merInfoList");

                    // A missing or empty merInfoList leaves list empty, and malformed JSON is
                    // caught and also leaves it empty.
                    if (!TextUtils.isEmpty(data)) {
                        tempArray = new JSONArray(data);
                        Gson gson = new Gson();
                        list = gson.fromJson(tempArray.toString(), new TypeToken<List<MyAccountBean>>() {
                        }.getType());
                        datalist.addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (list.size() == 0) {
                    if (pageNum == 1) {
                        showToast(this, "暂无数据", 2000);
                    } else {
                        showToast(this, "加载完毕", 2000);
                    }

                    isEnd = true;
                } else if (list.size() > 19) {
                    isEnd = false;
                    pageNum++;
                } else {
                    isEnd = true;
                }
                // The adapter gets the current mode before redrawing, so list amounts follow the
                // same mask as the header.
                myExtraMoneryAdapter.setMode(ifopen);
                myExtraMoneryAdapter.refresh();
            } else {
                showDialogOK(this, serverMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showDialogOK(this, "网络或系统错误", "提示", 0, "确定");
        }
    }

    private void initView() {
        findViewById(R.id.activity_mess_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_balance = findViewById(R.id.account_tv_balance);
        tv_balance.setOnClickListener(this);
        tv_phone = findViewById(R.id.account_tv_phone_num);

        // Preferences stored under the name login_user_id hold the isopen key that is read here
        // and written in onClick.
        prefs = new PreferenceHelper(this, "login_user_id");

        tv_eye = findViewById(R.id.account_text_eye);
        tv_eye.setOnClickListener(this);

        ifopen = prefs.getString("isopen");

        fincacingListView = findViewById(R.id.account_list_listview);
        // Type 1 means the account can be charged, so it opens ChargeMoneyActivity with that
        // account's id. Any other type prompts the user to bind a card first, and flag 12345 ties
        // that prompt to dialogOK.
        myExtraMoneryAdapter = new MyAccountAdapter(this, datalist, new TripleItemClickListener() {
            @Override
            public void onItemClick(String type, String s, String isCharge) {
                if (type.equals("1")) {
                    Intent intent = new Intent(context, ChargeMoneyActivity.class);
                    intent.putExtra("merBlocId", s);
                    context.startActivity(intent);
                } else {
                    merBlocId = s;
                    showDialogOKCancel(MyAccountActivity.this, "您还未绑定银行卡，绑定银行卡后才能充值。", "提示", 12345, "去绑卡", "取消", false);
                }
            }
        });
        fincacingListView.setAdapter(myExtraMoneryAdapter);

        // Vertical scrolling is turned off for this list's layout manager.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fincacingListView.setLayoutManager(layoutManager);
        fincacingListView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider));
    }

    private void queryList() {

        // 要发送的数据
        String[][] reqValueTmp = new String[2][2];
        reqValueTmp[0][0] = "userId";
        reqValueTmp[0][1] = UserSession.getInstance().getUserId();

        reqValueTmp[1][0] = "chkValue";
        // chkValue is md5 of the user id followed by ServerConfig.signKey, upper-cased.
        reqValueTmp[1][1] = md5(
                reqValueTmp[0][1]
                        + ServerConfig.signKey).toUpperCase();
        String httpParam = getHttpStringNewHttp(reqValueTmp);

        dialogRemind("正在获取信息，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryBalanceInfo", ServerConfig.transEntryUrl,
                httpParam, "post", null, 248, 20 * 1000);

    }

    @Override
    public void dialogOK(int flag) {
        super.dialogOK(flag);
        switch (flag) {
            // Only the bind-card prompt uses flag 12345; it opens AddBankCardActivity for the
            // account saved in merBlocId.
            case 12345:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                intent.putExtra("merBlocId", merBlocId);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void httpError() {
        // Dismisses the progress dialog after a failed balance request; the header and list keep
        // whatever they already showed.
        super.httpError();
        dialogDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_text_eye:

                Drawable drawableOpen = getResources().getDrawable(R.drawable.text_eye);
                Drawable drawableClose = getResources().getDrawable(R.drawable.text_eye_close);
                drawableOpen.setBounds(0, 0, drawableOpen.getIntrinsicWidth(), drawableOpen.getMinimumHeight());
                drawableClose.setBounds(0, 0, drawableClose.getIntrinsicWidth(), drawableClose.getMinimumHeight());

                // Flips both the saved state and the header at once; balance may still be empty
                // here if no reply has come yet.
                if (ifopen != null && ifopen.equals("no")) {//已关闭
                    prefs.putString("isopen", "yes");
                    ifopen = "yes";
                    tv_eye.setCompoundDrawables(null, null, drawableOpen, null);
                    // Before the balance has come (or after its query failed) there is no figure to show.
                    tv_balance.setText(TextUtils.isEmpty(balance) ? "" : AmountFormatter.format(Double.valueOf(balance)));
                } else { //已开启
                    prefs.putString("isopen", "no");
                    ifopen = "no";
                    tv_eye.setCompoundDrawables(null, null, drawableClose, null);
                    tv_balance.setText("******");
                }
                // The list is redrawn in the new mode as well, so its amounts match the header.
                myExtraMoneryAdapter.setMode(ifopen);
                myExtraMoneryAdapter.refresh();
                break;
            case R.id.account_tv_balance:
                Intent intent = new Intent(this, MyBalanceActivity.class);
                // Passes the raw, unformatted balance string, which MyBalanceActivity shows as is.
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
        }
    }
}
