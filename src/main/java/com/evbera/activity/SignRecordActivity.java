/*
 * Lists sign-in records and prize records for one month, filtered by a user name typed into the
 * search box, in two tabs that share one adapter and one RecyclerView. initData posts a paged,
 * checksummed query for whichever tab type names. The base class then calls onExchange with
 * request code 262 or 263, and dealWithData stores the rows in that tab's cache and, if the tab is
 * still shown, in datalist. Tab clicks refill datalist from the other cache, and the first1 and
 * first2 flags make a tab reload when the month or name changed while it was hidden. Each tab
 * advances its own page number and end flag as full pages arrive.
 */
package com.evbera.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.SignRecordAdapter;
import com.evbera.bean.SignRecordBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Has two tabs: type "1" is sign-in records and type "2" is prize records. Each tab keeps its own
 * page number and end flag. datalist is what the adapter shows, and tabCache1/2 hold every
 * page loaded for each tab, for tab switching.
 */
public class SignRecordActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    SuperRecyclerView recyclerViewbank;
    private SignRecordAdapter mbankAdapter;
    private TextView tv_sign, tv_prize;
    private ImageView sign_line, prize_line;
    /**
     * The prize tab asks the server only the first time it is selected. Later switches show its
     * cached rows.
     */
    private Boolean first2 = true;
    /**
     * Starts false because the first load in initView already fetches tab 1; set true when the
     * month or search name changes while tab 2 is shown.
     */
    private Boolean first1 = false;
    TextView allTitle;
    Boolean isEnd1 = false;
    int pageNum1 = 1;
    Boolean isEnd2 = false;
    int pageNum2 = 1;
    private ArrayList<SignRecordBean> datalist = new ArrayList<SignRecordBean>();
    private ArrayList<SignRecordBean> tabCache1 = new ArrayList<SignRecordBean>();
    private ArrayList<SignRecordBean> tabCache2 = new ArrayList<SignRecordBean>();
    EditText mEt_search;
    /**
     * The selected tab, "1" or "2"; initData, the more-listener, the refresh listener and the date
     * picker all read it to pick which page counter to use.
     */
    String type = "1";
    /**
     * Selected month as yyyy-MM; empty until the date picker sets it or the first reply supplies
     * its month field. Sent with hyphens removed.
     */
    String year = "";
    /**
     * Sent as userName but left out of chkValue.
     */
    String mSearchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_search_list);
        mContext = this;
        initView();
    }

    private void initView() {
        tv_sign = findViewById(R.id.tv_sign);
        tv_prize = findViewById(R.id.tv_prize);
        tv_sign.setOnClickListener(this);
        tv_prize.setOnClickListener(this);
        sign_line = findViewById(R.id.sign_line);
        prize_line = findViewById(R.id.prize_line);
        allTitle = findViewById(R.id.allTitle);
        View allImageViewBACK = findViewById(R.id.allImageViewBACK);
        allImageViewBACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerViewbank = findViewById(R.id.recyclerViewbank);
        mbankAdapter = new SignRecordAdapter(SignRecordActivity.this, datalist, new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
            }
        });
        recyclerViewbank.setAdapter(mbankAdapter);
        // Vertical and not reversed; the layout manager also keeps a reference back to this
        // activity.
        SignRecordLayoutManager mLayoutManager =new SignRecordLayoutManager(SignRecordActivity.this,context,LinearLayoutManager.VERTICAL,false);
        recyclerViewbank.setLayoutManager(mLayoutManager);
        recyclerViewbank.addItemDecoration(new DividerItemDecoration(context, R.drawable.recyclerviewdivider2));
        recyclerViewbank.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Asks for the next page of the visible tab with no blocking dialog; the page
                // counter was already advanced by the reply that delivered the previous full page,
                // so nothing is incremented here.
                if (type.equals("1")) {
                    if (!isEnd1) {
                        initData(false);
                    } else {
                        recyclerViewbank.hideMoreProgress();
                    }
                } else if (type.equals("2")) {
                    if (!isEnd2) {
                        initData(false);
                    } else {
                        recyclerViewbank.hideMoreProgress();
                    }
                }
            }
        }, 1);
        recyclerViewbank.getSwipeToRefresh().setColorSchemeResources(R.color.item_lr_color_red);
        recyclerViewbank.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh needs a search name: with an empty box it shows a toast and stops the
                // spinner without sending a request. Otherwise only the visible tab restarts at
                // page 1, and unlike the search action it leaves first1 and first2 as they are.
                mSearchName = mEt_search.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchName)) {
                    Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    recyclerViewbank.setRefreshing(false);
                    return;
                }
                closeSoftKeyBoard(SignRecordActivity.this);
                if (type.equals("1")) {
                    isEnd1 = false;
                    pageNum1 = 1;
                } else if (type.equals("2")) {
                    isEnd2 = false;
                    pageNum2 = 1;
                }
                initData(false);
            }
        });
        allTitle.setOnClickListener(this);
        mEt_search = findViewById(R.id.mEt_search);
        mEt_search.setFocusable(true);
        mEt_search.setFocusableInTouchMode(true);
        mEt_search.requestFocus();
        mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchName = mEt_search.getText().toString().trim();
                    if (TextUtils.isEmpty(mSearchName)) {
                        Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        closeSoftKeyBoard(SignRecordActivity.this);
                        if (type.equals("1")) {
                            isEnd1 = false;
                            pageNum1 = 1;
                        } else if (type.equals("2")) {
                            isEnd2 = false;
                            pageNum2 = 1;
                        }
                        // Marks the hidden tab stale so its next selection reloads page 1 with the
                        // new name, while the visible tab reloads now.
                        first1 = !type.equals("1");
                        first2 = !type.equals("2");
                        initData(true);
                    }
                }
                return true;
            }
        });
        // The first load is tab 1 with an empty month and name, and shows the blocking dialog.
        initData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                sign_line.setBackgroundResource(R.color.item_lr_color_red);
                prize_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tv_sign.setTextColor(Color.parseColor("#313833"));
                tv_prize.setTextColor(Color.parseColor("#616861"));
                // Switching tabs shows that tab's cached rows, every page loaded so far.
                datalist.clear();
                type = "1";
                mbankAdapter.setMode(type);
                datalist.addAll(tabCache1);
                mbankAdapter.notifyDataSetChanged();
                if (first1) { // month or name changed while on the other tab
                    pageNum1 = 1;
                    initData(true);
                    first1 = false;
                }
                break;
            case R.id.tv_prize:
                type = "2";
                prize_line.setBackgroundResource(R.color.item_lr_color_red);
                sign_line.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tv_prize.setTextColor(Color.parseColor("#313833"));
                tv_sign.setTextColor(Color.parseColor("#616861"));
                datalist.clear();
                // Cached rows appear at once; if first2 is still true (first visit, or month or
                // name changed on tab 1), page 1 is fetched and replaces them when it arrives.
                datalist.addAll(tabCache2);
                mbankAdapter.setMode(type);
                mbankAdapter.notifyDataSetChanged();
                if (first2) {
                    pageNum2 = 1;
                    initData(true);
                    first2 = false;
                }
                break;
            case R.id.allTitle:
                showDatePickDialog(DateType.TYPE_YM);
                break;
        }
    }

    /**
     * bol only decides whether the blocking dialog is shown: true for the first load, tab reloads,
     * searches and month changes, false for paging and pull-to-refresh.
     */
    final void initData(Boolean bol) {
        if (bol) {
            dialogRemind("加载中，请稍候", false);
        }
        // For tab 1 at page 2 the signed text is userId + "1" + month + "2" + "10" +
        // ServerConfig.signKey; userName is sent but not signed.
        String[][] mValue = new String[][]{
                {"userId", UserSession.getInstance().getUserId()},//用户Id
                {"type", type},//1：签到记录；2：中奖记录
                {"month", year.replace("-", "")},//月份
                {"pageNum", ""},//页数
                {"pageSize", "10"},//单页记录数
                {"userName", ""+mSearchName},
                {"chkValue", ""}
        };
        // pageNum comes from the visible tab's counter; pageSize stays 10, which is why
        // dealWithData treats more than 9 rows as a full page.
        if (type.equals("1")) {
            mValue[3][1] = pageNum1 + "";
        } else if (type.equals("2")) {
            mValue[3][1] = pageNum2 + "";
        }
        //chkValue生成规则：userId + type + month + pageNum + pageSize + KEY
        mValue[6][1] = md5(mValue[0][1] + mValue[1][1] + mValue[2][1] + mValue[3][1] + mValue[4][1] + ServerConfig.signKey).toUpperCase();
        String mString = getHttpStringNewHttp(mValue);
        // 262 or 263 (tab "1" or "2") tells the reply which tab it belongs to.
        sendAsyncHttpRequestPayUrl("querySignInList",
                ServerConfig.transEntryUrl, mString, "post",
                null, 261 + Integer.parseInt(type), 20000);
    }

    /**
     * peekDecorView returns null before the window's decor view exists; in that case there is no
     * window token to hide the keyboard from, so the call is skipped.
     */
    public static void closeSoftKeyBoard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void httpError() {
        // Stops the dialog and both spinners but leaves page counters and end flags untouched, so
        // the next scroll or refresh asks for the same page again.
        super.httpError();
        dialogDismiss();
        recyclerViewbank.setRefreshing(false);
        recyclerViewbank.hideMoreProgress();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        dialogDismiss();
        switch (requestCode) {
            case 262:
            case 263:
                // Subtracting 261 turns request code 262 or 263 back into tab "1" or "2", so a
                // reply is credited to the tab it was sent for even if the user switched tabs
                // meanwhile.
                dealWithData(map, "" + (requestCode - 261));

                break;
        }
    }

    /**
     * A page-1 response clears both the tab cache and the displayed list. Later pages are appended
     * to both. tab is the tab the request was sent for; only when it is the one shown does datalist
     * change.
     */
    private void dealWithData(HashMap<String, String> map, String tab) {
        // When the reply's tab is hidden, rows go into a throwaway list, so only that tab's cache
        // changes and the visible rows stay as they are.
        ArrayList<SignRecordBean> shown = tab.equals(type) ? datalist : new ArrayList<SignRecordBean>();
        dialogDismiss();
        recyclerViewbank.hideMoreProgress();
        recyclerViewbank.setRefreshing(false);
        // Any reply, successful or not, can supply the month the server used when none was chosen;
        // it then becomes the title and the month sent with later requests.
        if (TextUtils.isEmpty(year) && map.get("month") != null) {
            year = map.get("month");
            allTitle.setText(year);
        }
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            if (tab.equals("1")) {
                // Page 1 clears before parsing, so a page-1 reply with no rows empties the tab.
                if (pageNum1 == 1) {
                    tabCache1.clear();
                    shown.clear();
                }
            } else if (tab.equals("2")) {
                if (pageNum2 == 1) {
                    tabCache2.clear();
                    shown.clear();
                }
            }
            List<SignRecordBean> mOrderBeanList = new ArrayList<SignRecordBean>();
            String signInDtoList = map.get("signInDtoList");
            if (!TextUtils.isEmpty(signInDtoList)) {
                JSONArray jsonArray;

                Gson gson = new Gson();
                try {
                    jsonArray = new JSONArray(signInDtoList);
                    mOrderBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<SignRecordBean>>() {
                    }.getType());
                    shown.addAll(mOrderBeanList);
                    if (tab.equals("1")) {
                        tabCache1.addAll(mOrderBeanList);
                    } else if (tab.equals("2")) {
                        tabCache2.addAll(mOrderBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Paging rule with pageSize 10: 10 or more rows advance the counter and keep loading
            // open, fewer rows end the tab. Example: page 1 returns 10 rows, so pageNum becomes 2;
            // page 2 returns 4 rows, so the end flag is set and pageNum stays 2. Unparseable text
            // leaves mOrderBeanList empty and also ends the tab.
            if (mOrderBeanList.size() == 0) {
                if (tab.equals("1")) {
                    isEnd1 = true;
                } else if (tab.equals("2")) {
                    isEnd2 = true;
                }
            } else {
                if (mOrderBeanList.size() > 9) {
                    if (tab.equals("1")) {
                        isEnd1 = false;
                        pageNum1 += 1;
                    } else if (tab.equals("2")) {
                        isEnd2 = false;
                        pageNum2 += 1;
                    }
                } else {
                    if (tab.equals("1")) {
                        isEnd1 = true;
                    } else if (tab.equals("2")) {
                        isEnd2 = true;
                    }
                }
            }
            mbankAdapter.notifyDataSetChanged();
        } else {

            // On failure the server's respMsg is shown (the text null if absent), and the lists,
            // page counters and end flags are left unchanged.
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100, "确认");
        }
    }

    /**
     * Lets the user pick a year and month. onSure stores it as yyyy-MM in year and in the title,
     * restarts the visible tab at page 1, marks the other tab stale through first1 and first2, and
     * reloads with the dialog.
     */
    private void showDatePickDialog(DateType dateType) {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(10);
        dialog.setType(dateType);//设置类型
        dialog.setMessageFormat("yyyy-MM-dd");// 设置格式
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {//设置时间监听

            @Override
            public void onSure(Date date) {

                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM");
                year = date_format.format(date);
                allTitle.setText(year);
                if (type.equals("1")) {
                    pageNum1 = 1;
                } else {
                    pageNum2 = 1;
                }
                first1 = !type.equals("1");
                first2 = !type.equals("2");
                initData(true);
            }
        });
        dialog.show();
    }
}
