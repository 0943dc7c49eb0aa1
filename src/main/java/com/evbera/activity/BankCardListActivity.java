/*
 * Shows the bank cards bound under the merBlocId extra and reloads them from the
 * queryBindBankCardList service each time the screen resumes, so a card added on
 * AddBankCardActivity appears on return. initData sends a signed request with request code 222,
 * onExchange routes that code to dealWithData, and dealWithData refills cardInfolist, the list the
 * adapter was built with. A row tap hands that card's id, bank name, number and bank code to
 * MyBankDatailActivity.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
 * Lists the bank cards bound under the merBlocId this screen received. tv_tianjia opens
 * AddBankCardActivity, a row opens that card's MyBankDatailActivity.
 */
public class BankCardListActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private BankCardAdapter2 mMyAdapter;
    RecyclerView mRecyclerView;
    private Boolean isEnd = false;
    private int pageNum = 1;
    /**
     * The row click handler indexes cardInfolist by adapter position, so it is only emptied and
     * refilled in place, to keep it matching the rows on screen.
     */
    private ArrayList<MyBankCardListBean> cardInfolist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.calationview);
        mMyAdapter = new BankCardAdapter2(BankCardListActivity.this, cardInfolist, new ItemClickListener() {
            @Override
            public void onItemClick(View v, String pos) {
                // The view's adapter position picks the card; bankicon carries the card's bank
                // code, not an image.
                MyBankCardListBean card = cardInfolist.get(mRecyclerView.getChildAdapterPosition(v));
                Intent intent = new Intent(context, MyBankDatailActivity.class);
                intent.putExtra("bindBankcardId", card.getBindBankCardId());
                intent.putExtra("bankname", card.getBankName());
                intent.putExtra("banknum", card.getBankCardNo());
                intent.putExtra("bankicon", card.getBankCode());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mMyAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (context, LinearLayoutManager.VERTICAL, false) {

        };

        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration bitmaper = new DividerItemDecoration(context, R.drawable.bg_menu_party);
        mRecyclerView.addItemDecoration(bitmaper);//添加分割线
        findViewById(R.id.tv_tianjia).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tianjia:
                Intent intent = new Intent();
                // The add screen gets formtype "1" and this screen's merBlocId, with a missing
                // merBlocId forwarded as the text null.
                intent.putExtra("formtype", "1");
                intent.putExtra("merBlocId", getIntent().getStringExtra("merBlocId") + "");
                intent.setClass(BankCardListActivity.this, AddBankCardActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list on first show and after every
        // return from another screen.
        super.onResume();
        initData();
    }

    private void initData() {
        // The loading dialog is closed again in onExchange or httpError.
        dialogRemind("加载中，请稍候", false);
        String[][] params = new String[3][2];
        params[0][0] = "userId";
        params[0][1] = UserSession.getInstance().getUserId();
        params[1][0] = "merBlocId";
        params[1][1] = getIntent().getStringExtra("merBlocId") + "";
        params[2][0] = "chkValue";
        // chkValue is the upper-cased MD5 of userId then merBlocId, in the order they are listed,
        // followed by signKey.
        params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
        String transType = getHttpStringNewHttp(params);
        // Request code 222 is how onExchange recognises this reply.
        sendAsyncHttpRequestPayUrl("queryBindBankCardList", ServerConfig.transEntryUrl, transType, "post", null, 222, 20 * 1000);
    }

    @Override
    public void onExchange(HashMap<String, String> responseMap, int requestCode) {
        // The dialog is dismissed here for every reply and again in dealWithData.
        dialogDismiss();
        switch (requestCode) {
            case 222:
                dealWithData(responseMap);
                break;
            default:
                break;
        }

    }

    private void dealWithData(HashMap<String, String> responseMap) {
        dialogDismiss();
        // The list is emptied on every response, before the status check, and the adapter told.
        cardInfolist.clear();
        mMyAdapter.notifyDataSetChanged();
        if (responseMap.containsKey("transStat") && "S".equals(responseMap.get("transStat"))) {
            String bindBankcardList = responseMap.get("bindBankcardList");
            // The cards come back only when bindBankcardList is present and parses as a JSON array.
            if (!TextUtils.isEmpty(bindBankcardList)) {
                try {
                    JSONArray jsonArray = new JSONArray(bindBankcardList);
                    Gson gson = new Gson();
                    // Gson maps each array element onto MyBankCardListBean; a reply that fails
                    // JSON parsing is logged and leaves the list empty.
                    List<MyBankCardListBean> myBankCardListBeen = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<MyBankCardListBean>>() {
                            }.getType());
                    cardInfolist.addAll(myBankCardListBeen);
                    mMyAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // On a failed status the list stays empty, since it was cleared above, and respMsg is
            // shown; a missing respMsg shows as the text null.
            showDialogOK(this, "" + responseMap.get("respMsg"), "提示", 100, "确认");
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        // A transport error only closes the dialog; the list keeps the cards from the previous
        // load.
        dialogDismiss();
    }
}
