/*
 * Shows the user's bound bank cards as a flat list that groups cards under headers. Each time the
 * screen resumes or is pulled to refresh, initData sends a signed "queryMyBankCard" request under
 * request code 251. onExchange routes that code to dealWithData, which rebuilds cardInfolist from
 * the "blocList" JSON. The list holds, in order, a BankcardTopBean header, the group's
 * MarketEntity rows and a BankcardBottomBean footer for each group, and BankcardAdapter renders
 * it. Item taps from the adapter open ChooseBankcardActivity or BankCardListActivity.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.BankcardAdapter;
import com.evbera.config.ServerConfig;
import com.evbera.bean.BankcardBottomBean;
import com.evbera.bean.BankcardTopBean;
import com.evbera.bean.NewBankcardBean;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.TripleItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//我的银行卡
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    Boolean isEnd = false;
    int pageNum = 1;
    private SuperRecyclerView mRecyclerView;
    private BankcardAdapter mMyAdapter;
    /**
     * Shared with mMyAdapter by reference, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    private ArrayList<Object> cardInfolist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankcard);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched again whenever the user
        // returns from the card screens this activity starts.
        initData();
    }

    @Override
    protected void httpError() {
        super.httpError();
        // Closes the "加载中" dialog opened by initData when the request fails, so the screen does
        // not stay blocked.
        dialogDismiss();
    }

    private void initView() {
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerview);

        // The first listener forwards its second argument as "marketId" and its first as
        // "merBlocId" to ChooseBankcardActivity.
        mMyAdapter = new BankcardAdapter(this, cardInfolist, new TripleItemClickListener() {
            @Override
            public void onItemClick(String extra, String marketId, String image) {
                Intent intent = new Intent();
                intent.setClass(MyBankCardActivity.this, ChooseBankcardActivity.class);
                intent.putExtra("marketId", marketId);
                intent.putExtra("merBlocId", extra);
                startActivity(intent);
            }
        }, new TripleItemClickListener() {
            @Override
            public void onItemClick(String extra, String marketId, String image) {
                Intent intent = new Intent();
                intent.setClass(MyBankCardActivity.this, BankCardListActivity.class);
                intent.putExtra("merBlocId", marketId);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.list_divider_l));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.topbar);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging fields before reloading, although the request built in
                // initData sends neither of them.
                isEnd = false;
                pageNum = 1;
                initData();
            }
        });

    }

    /**
     * 我的银行卡
     */
    final void initData() {
        // The false argument is passed with the blocking dialog, and onExchange or httpError
        // dismisses it.
        dialogRemind("加载中，请稍候", false);
        String userId = UserSession.getInstance().getUserId();
        String[][] extras = new String[][]{{"userId", userId},
                {"chkValue", md5(userId + ServerConfig.signKey).toUpperCase()}};
        String strData = getHttpStringNewHttp(extras);

        // 251 is the request code that onExchange matches to route this response to dealWithData;
        // 20000 is passed as the timeout value.
        sendAsyncHttpRequestPayUrl("queryMyBankCard", ServerConfig.payServerUrl, strData, "post", null, 251, 20000);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onExchange(HashMap<String, String> dataMap, int requestCode) {
        dialogDismiss();
        switch (requestCode) {
            case 251:
                // Any other request code is ignored.
                dealWithData(dataMap);
                break;
        }

    }

    private void dealWithData(HashMap<String, String> dataMap) {
        dialogDismiss();
        // The list is emptied and the adapter notified before the status is checked, so a failed
        // or unparsable response leaves an empty list instead of stale cards.
        cardInfolist.clear();
        mMyAdapter.notifyDataSetChanged();
        if (dataMap.containsKey("transStat") && "S".equals(dataMap.get("transStat"))) {
            String blocList = dataMap.get("blocList");
            if (!TextUtils.isEmpty(blocList)) {
                try {
                    JSONArray dataJsonArray = new JSONArray(blocList);
                    // The array string is parsed once by JSONArray, which can raise JSONException,
                    // and then read by Gson into NewBankcardBean objects.
                    List<NewBankcardBean> lst = new Gson().fromJson(dataJsonArray.toString(), new TypeToken<List<NewBankcardBean>>() {
                    }.getType());
                    if (lst.size() > 0) {
                        // For example, two groups with 3 and 1 markets give header, 3 rows,
                        // footer, header, 1 row, footer: 8 items in all.
                        for (int i = 0; i < lst.size(); i++) {
                            BankcardTopBean bankcardTopBean = new BankcardTopBean();
                            // Concatenating "" turns a null name or id into the text "null"
                            // instead of leaving it null.
                            bankcardTopBean.setBlocName(lst.get(i).getBlocName() + "");
                            bankcardTopBean.setMerBlocId(lst.get(i).getMerBlocId() + "");
                            cardInfolist.add(bankcardTopBean);
                            List<NewBankcardBean.MarketEntity> list = lst.get(i).getMarket();
                            for (int j = 0; j < list.size(); j++) {
                                NewBankcardBean.MarketEntity marketEntity = list.get(j);
                                // Each market row is stamped with its group's merBlocId so the
                                // adapter can pass the group id with a tapped row.
                                marketEntity.setMerBlocId(lst.get(i).getMerBlocId() + "");
                                cardInfolist.add(marketEntity);
                            }
                            BankcardBottomBean bankcardBottomBean = new BankcardBottomBean();
                            cardInfolist.add(bankcardBottomBean);

                        }
                    }
                    mMyAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a parse error the list stays empty, because it was cleared above.
                    e.printStackTrace();
                }
            }

        } else {
            // Any status other than "S", or a missing status, shows the server's respMsg in a
            // dialog with tag 100.
            showDialogOK(MyBankCardActivity.this, dataMap.get("respMsg") + "", "提示",
                    100, "确认");
        }
    }
}
