/*
 * Shows the user's default bank cards and lets them pick one. The list is requested again (code
 * 250) on every onResume, so it refreshes after returning from AddBankCardActivity. Tapping a row
 * submits that card's bindBankCardId (code 252), and the screen closes once the server reports
 * success. Both requests are signed by joining their values with ServerConfig.signKey and
 * MD5-hashing to uppercase, and replies are routed through onExchange.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.adapter.BankCardAdapter2;
import com.evbera.bean.MyBankCardListBean;
import com.evbera.session.UserSession;
import com.evbera.config.ServerConfig;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择银行卡
 */
public class ChooseBankcardActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * The adapter's list. Every list reply clears it and refills it, and row positions index into
     * it directly.
     */
    ArrayList<MyBankCardListBean> cardInfolist = new ArrayList<>();
    private BankCardAdapter2 mMyAdapter;
    RecyclerView mRecyclerView;

    private TextView tv_title;
    private Boolean isEnd = false;
    private int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosebankcard);
        initView();
    }

   

    private void initView() {
        findViewById(R.id.setting_ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_title = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.wallet_recycle_reqlist);
        mMyAdapter = new BankCardAdapter2(this, cardInfolist, new ItemClickListener() {

            @Override
            public void onItemClick(View view, String data) {
                // The tapped view's adapter position is used as the index into cardInfolist, the
                // same list the adapter was built from.
                int po = mRecyclerView.getChildAdapterPosition(view);
                MyBankCardListBean spMarketsList = cardInfolist.get(po);
                submitDefaultBankCard(spMarketsList.getBindBankCardId());               
                
            }
        });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider));
       
        findViewById(R.id.tv_addcard).setOnClickListener(this);

    }

    private void dealWithData(HashMap<String, String> resultMap) {
        dialogDismiss();
        // Cleared before the status check, so a failed reply leaves an empty list rather than
        // stale cards.
        cardInfolist.clear();
        mMyAdapter.notifyDataSetChanged();
        if (resultMap.containsKey("transStat") && "S".equals(resultMap.get("transStat"))) {
            String s = resultMap.get("defaultList");
            // A missing or empty defaultList leaves the list empty with no error shown.
            if (!TextUtils.isEmpty(s)) {
                try {
                    // Parsing as a JSONArray first makes malformed text throw JSONException, which
                    // is only logged; Gson then maps the array onto the card beans.
                    JSONArray json = new JSONArray(s);
                    List<MyBankCardListBean> querCardList = new Gson().fromJson(json.toString(), new TypeToken<List<MyBankCardListBean>>() {
                    }.getType());
                    cardInfolist.addAll(querCardList);
                    mMyAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
           
        } else {
            // "" + turns a missing respMsg into the text "null" in the dialog.
            showDialogOK(ChooseBankcardActivity.this, "" + resultMap.get("respMsg"), "提示", 100, "确认");
        }
    }
    private void dealWithSubmit(HashMap<String, String> resultMap) {
        dialogDismiss();
        if (resultMap.containsKey("transStat") && "S".equals(resultMap.get("transStat"))) {

            // Success closes the screen, returning to whatever opened it.
            finish();
        } else {
            showDialogOK(ChooseBankcardActivity.this, "" + resultMap.get("respMsg"), "提示", 100, "确认");
        }
    }

    private void initData() {

        dialogRemind("加载中，请稍候", false);

        final String[][] cookie = new String[][] { 
            {"userId",UserSession.getInstance().getUserId()},
            {"merBlocId", "" + getIntent().getStringExtra("merBlocId")},
            {"marketId", "" + getIntent().getStringExtra("marketId")},
            {"chkValue", null},
            };

        // Signature over userId + merBlocId + marketId + signKey. A missing merBlocId or marketId
        // extra is sent and signed as "null".
        String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + ServerConfig.signKey;

        cookie[3][1] = md5(vk).toUpperCase();

        String json = getHttpStringNewHttp(cookie);
        sendAsyncHttpRequestPayUrl("queryMyDefaultBankCard", ServerConfig.transEntryUrl, json, "post", null, 250, 20 * 1000);

    }

    final void submitDefaultBankCard(String BankCardId) {

        dialogRemind("加载中，请稍候", false);

        final String[][] cookie = new String[][] { 
            {"userId",UserSession.getInstance().getUserId()},
            {"merBlocId", "" + getIntent().getStringExtra("merBlocId")},
            {"marketId", "" + getIntent().getStringExtra("marketId")},
            {"bindBankCardId",BankCardId},
            {"chkValue", null},
            };

        // Same scheme as the list request, with the chosen bindBankCardId added before signKey.
        String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + cookie[3][1] + ServerConfig.signKey;

        cookie[4][1] = md5(vk).toUpperCase();

        String json = getHttpStringNewHttp(cookie);
        sendAsyncHttpRequestPayUrl("submitDefaultBankCard", ServerConfig.transEntryUrl, json, "post", null, 252, 20 * 1000);

    }
    

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list reloads each time the screen
        // becomes visible.
        initData();
    }

    @Override
    public void onExchange(HashMap<String, String> resultMap, int requestCode) {
        // Dismissed here before dispatch; the handlers dismiss again, which covers both paths.
        dialogDismiss();
        if (requestCode == 250) {// 请求列表
            dealWithData(resultMap);

        }else if (requestCode == 252) {// 提交默认银行卡
            dealWithSubmit(resultMap);

        }

    }
    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_addcard: // 添加银行卡
            Intent intent1 = new Intent();
            // Forwards formtype "1" and merBlocId to the add-card screen; marketId is not passed
            // on.
            intent1.putExtra("formtype", "1");
            intent1.putExtra("merBlocId", getIntent().getStringExtra("merBlocId"));
            intent1.setClass(ChooseBankcardActivity.this, AddBankCardActivity.class);
            startActivity(intent1);
           
            break;

        default:
            break;
        }
    }

}
