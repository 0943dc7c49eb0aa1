/*
 * Shows a user's balance records for the merBlocId it was started with, in three tabs that each
 * page through the queryBalanceDetail service ten rows at a time. initData builds a signed request
 * for the shown tab's next page and tags it with a request code per tab. onExchange maps that code
 * back to its tab, and dealWithBankData merges the reply into that tab's cache, page counter and
 * end flag, and into the shown list only if that tab is still on screen. Tab clicks,
 * pull-to-refresh and load-more all steer through the shared type field, which must be set before
 * initData runs.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.BillAdapter;
import com.evbera.bean.BalanceBillListBean;
import com.evbera.session.UserSession;
import com.evbera.config.ServerConfig;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Balance history screen with three tabs. Each tab is keyed by the transType value it sends: ""
 * for menu_1, "1" for menu_2 and "2" for menu_3. Each tab keeps its own page counter, end flag and
 * cached rows.
 */
public class BalanceBillActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    SuperRecyclerView recyclerViewbank;
    private BillAdapter mbankAdapter;
    /**
     * first2 and first3 make menu_2 and menu_3 request their first page only on their first
     * selection; menu_1's first page is requested from initView.
     */
    private Boolean first2 = true;
    private ImageView audit_line;
    private ImageView success_line;
    private ImageView fail_line;
    private Boolean first3 = true;
    /**
     * For each tab, pageNum is the next page to ask for, starting at 1, and isEnd stops load-more
     * once a page comes back with fewer than ten rows or none.
     */
    Boolean isEnd1 = false;
    int pageNum1 = 1;
    Boolean isEnd2 = false;
    int pageNum2 = 1;
    Boolean isEnd3 = false;
    int pageNum3 = 1;
    /**
     * datalist is what the list shows. tabCache1 to tabCache3 hold every page loaded for
     * each tab, so a tab switch can show them again without a request.
     */
    ArrayList<BalanceBillListBean> datalist = new ArrayList<>();
    private ArrayList<BalanceBillListBean> tabCache1 = new ArrayList<>();
    private ArrayList<BalanceBillListBean> tabCache2 = new ArrayList<>();
    private ArrayList<BalanceBillListBean> tabCache3 = new ArrayList<>();
    /**
     * type is both the tab on screen and the transType sent; every branch in this class handles
     * only "", "1" and "2".
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        mContext = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.menu_1).setOnClickListener(this);
        findViewById(R.id.menu_2).setOnClickListener(this);
        findViewById(R.id.menu_3).setOnClickListener(this);
        audit_line=findViewById(R.id.audit_line);
        success_line=findViewById(R.id.success_line);
        fail_line=findViewById(R.id.fail_line);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerViewbank = findViewById(R.id.calationview1);
        mbankAdapter = new BillAdapter(BalanceBillActivity.this, datalist, new ItemClickListener() {
            @Override
            public void onItemClick(View v, String pos) {
                // The tapped view's adapter position indexes datalist, so datalist has to match
                // the rows on screen; the whole bean goes to BalanceDetailActivity under the
                // balanceBillListBean key it reads.
                int position = recyclerViewbank.getRecyclerView().getChildAdapterPosition(v);
                Intent intent = new Intent(mContext, BalanceDetailActivity.class);
                intent.putExtra("balanceBillListBean", datalist.get(position));
                startActivity(intent);


            }
        }, "0");
        recyclerViewbank.setAdapter(mbankAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

        };

        recyclerViewbank.setLayoutManager(linearLayoutManager);
        DividerItemDecoration bitmaper = new DividerItemDecoration(context, R.drawable.bg_menu_party);
        recyclerViewbank.addItemDecoration(bitmaper);//添加分割线
        // Load-more asks for the shown tab's next page only while that tab's end flag is false;
        // otherwise the progress footer is hidden at once, since no reply would come to hide it.
        recyclerViewbank.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

                if (type.equals("")) {
                    if (!isEnd1) {
                        initData(false);
                    } else {
                        recyclerViewbank.hideMoreProgress();
                    }
                } else if (type.equals("1")) {
                    if (!isEnd2) {
                        initData(false);
                    } else {
                        recyclerViewbank.hideMoreProgress();
                    }
                } else if (type.equals("2")) {
                    if (!isEnd3) {
                        initData(false);
                    } else {
                        recyclerViewbank.hideMoreProgress();
                    }
                }
            }
        }, 1);
        recyclerViewbank.getSwipeToRefresh().setColorSchemeResources(R.color.custom_green);
        recyclerViewbank.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rewinds only the shown tab to page 1 and clears its end flag;
                // because pageNum is then 1, dealWithBankData drops that tab's cached and shown
                // rows before adding the reply.
                if (type.equals("")) {
                    isEnd1 = false;
                    pageNum1 = 1;
                } else if (type.equals("1")) {
                    isEnd2 = false;
                    pageNum2 = 1;
                } else if (type.equals("2")) {
                    isEnd3 = false;
                    pageNum3 = 1;
                }
                initData(false);
            }
        });
        // The first tab's first page loads with the blocking dialog; the other tabs wait for their
        // first selection.
        initData(true);
    }

    final void initData(Boolean isFull) {
        // isFull only decides whether the loading dialog appears; the page sent is read from the
        // shown tab's counter, which moves only when a reply arrives.
        if (isFull) {
            dialogRemind("加载中，请稍候", false);
        }

        String[][] params = new String[6][2];
        params[0][0] = "userId";
        params[0][1] = UserSession.getInstance().getUserId();
        params[1][0] = "merBlocId";
        params[1][1] = getIntent().getStringExtra("merBlocId")+"";
        params[2][0] = "transType";
        params[2][1] = type;
        params[3][0] = "pageNum";
        if (type.equals("")) {
            params[3][1] = pageNum1 + "";//页码
        } else if (type.equals("1")) {
            params[3][1] = pageNum2 + "";//页码
        } else if (type.equals("2")) {
            params[3][1] = pageNum3 + "";//页码
        }
        params[4][0] = "pageSize";
        params[4][1] = 10 + "";//页大小
        params[5][0] = "chkValue";
        // chkValue is the upper-cased MD5 of userId, merBlocId, transType, pageNum and pageSize
        // joined in that order with signKey appended, so any parameter value has to be final
        // before this line.
        params[5][1] = md5(params[0][1] + params[1][1] + params[2][1]
                + params[3][1] + params[4][1] + ServerConfig.signKey).toUpperCase();
        String transType = getHttpStringNewHttp(params);
        // 249, 250 or 251 (tab "", "1" or "2") routes the reply to dealWithBankData for the tab it
        // was asked for, whichever tab is shown when it arrives.
        sendAsyncHttpRequestPayUrl("queryBalanceDetail", ServerConfig.transEntryUrl, transType, "post", null,
                249 + (type.equals("") ? 0 : Integer.parseInt(type)), 20 * 1000);

    }

    @Override
    public void onExchange(HashMap<String, String> responseMap, int requestCode) {
        // The dialog is dismissed for every reply, whatever its request code.
        dialogDismiss();
        switch (requestCode) {
            case 249:
            case 250:
            case 251:
                // requestCode minus 249 indexes the tab keys: 250 gives index 1 and so tab "1".
                dealWithBankData(responseMap, new String[]{"", "1", "2"}[requestCode - 249]);
                break;
            default:
                break;
        }
    }

    /** tab is the tab the request was sent for; only when it is the one shown does datalist change. */
    private void dealWithBankData(HashMap<String, String> responseMap, String tab) {
        ArrayList<BalanceBillListBean> shown = tab.equals(type) ? datalist : new ArrayList<BalanceBillListBean>();
        dialogDismiss();
        // Both spinners stop for every reply, a failed one included, before the status is checked.
        recyclerViewbank.hideMoreProgress();
        recyclerViewbank.setRefreshing(false);
        if (responseMap.containsKey("transStat") && "S".equals(responseMap.get("transStat"))) {
            if (tab.equals("")) {
                // pageNum still at 1 means this reply is a first page, from the first load or a
                // refresh, so the tab's old rows are dropped before the new ones are added.
                if (pageNum1 == 1) {
                    tabCache1.clear();
                    shown.clear();
                }
            } else if (tab.equals("1")) {
                if (pageNum2 == 1) {
                    tabCache2.clear();
                    shown.clear();
                }
            } else if (tab.equals("2")) {
                if (pageNum3 == 1) {
                    tabCache3.clear();
                    shown.clear();
                }
            }
            String balanceDetail = responseMap.get("balanceDetail");
            // items stays empty when balanceDetail is empty or fails to parse, and that then
            // counts as the end of the tab's list.
            List<BalanceBillListBean> items = new ArrayList<BalanceBillListBean>();
            if (!TextUtils.isEmpty(balanceDetail)) {
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(balanceDetail);
                    items = gson.fromJson(jsonArray.toString(), new TypeToken<List<BalanceBillListBean>>() {
                    }.getType());
                    shown.addAll(items);

                    // Every page is cached for tab switching.
                    if (tab.equals("")) {
                        tabCache1.addAll(items);
                    } else if (tab.equals("1")) {
                        tabCache2.addAll(items);
                    } else if (tab.equals("2")) {
                        tabCache3.addAll(items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (items.size() == 0) {
                if (tab.equals("")) {
                    isEnd1 = true;
                } else if (tab.equals("1")) {
                    isEnd2 = true;
                } else if (tab.equals("2")) {
                    isEnd3 = true;
                }
            } else {
                // Ten rows, the pageSize sent, may have more behind them, so the counter moves on;
                // for example, ten rows on page 1 set pageNum1 to 2, while seven rows end the tab
                // and leave its counter at 1.
                if (items.size() > 9) {
                    if (tab.equals("")) {
                        isEnd1 = false;
                        pageNum1++;
                    } else if (tab.equals("1")) {
                        isEnd2 = false;
                        pageNum2++;
                    } else if (tab.equals("2")) {
                        isEnd3 = false;
                        pageNum3++;
                    }
                } else {
                    if (tab.equals("")) {
                        isEnd1 = true;
                    } else if (tab.equals("1")) {
                        isEnd2 = true;
                    } else if (tab.equals("2")) {
                        isEnd3 = true;
                    }
                }
            }
            // The adapter is told of a change on every successful reply, also when only another
            // tab's cache changed.
            mbankAdapter.notifyDataSetChanged();
        } else {
            // On a failed status the rows, caches, counters and end flags stay as they were; a
            // missing respMsg shows as the text null.
            showDialogOK(context, "" + responseMap.get("respMsg"), "提示", 100, "确认");
        }
    }

    @Override
    protected void httpError() {
        // A transport error only stops the dialog and spinners; the counter is unchanged, so the
        // next load-more asks for the same page again.
        super.httpError();
        dialogDismiss();
        recyclerViewbank.setRefreshing(false);
        recyclerViewbank.hideMoreProgress();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_1:
                audit_line.setBackgroundResource(R.color.custom_green);
                success_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                fail_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                // A tab switch shows the tab's cached rows at once. The tab's page counter and end
                // flag are not reset.
                datalist.clear();
                type = "";
                datalist.addAll(tabCache1);
                mbankAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_2:

                type = "1";
                success_line.setBackgroundResource(R.color.custom_green);
                audit_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                fail_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                datalist.clear();
                datalist.addAll(tabCache2);
                mbankAdapter.notifyDataSetChanged();
                // The first visit to this tab shows an empty list and asks for page 1; later
                // visits show the cached rows until the user refreshes or scrolls for more.
                if (first2) {
                    initData(true);
                    first2 = false;
                }
                break;
            case R.id.menu_3:

                type = "2";
                fail_line.setBackgroundResource(R.color.custom_green);
                success_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                audit_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                datalist.clear();
                datalist.addAll(tabCache3);
                mbankAdapter.notifyDataSetChanged();
                if (first3) {
                    initData(true);
                    first3 = false;
                }
                break;
        }
    }
}
