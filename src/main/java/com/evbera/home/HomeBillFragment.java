/*
 * Shows the user's orders in three tabs keyed by an orderType string, fetching them page by page
 * from the server and caching each tab's rows. requestBills sends a signed query for the current
 * tab's page. The reply comes back through onExchange to onBillListResult, which appends rows and
 * then either advances the tab's page counter or marks its end. Tab clicks swap the cached rows
 * into currentBills, the list the adapter holds, and fetch only on a tab's first click after a
 * reset. The refresh, load-more and item-click listeners work directly on the package-visible
 * fields orderType, the page counters, the end flags, currentBills and billRecycler.
 */
package com.evbera.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.GoodsBillAdapter;
import com.evbera.bean.OrderBillBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.ActivityCollector;
import com.evbera.view.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Order list with three tabs selected by orderType "1", "2" and "3". Each tab keeps its own page
 * counter, end flag and cached rows.
 */
public class HomeBillFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set to true by each requestBills call; it is static, so all instances share it.
     */
    public static Boolean requesting = false;
    /**
     * Shared instance handed out by getInstance and created on its first call.
     */
    private static HomeBillFragment instance;

    /**
     * True means the next click on that tab fetches from the server. Tab 1 starts false because
     * its first load comes from the refresh path in onResume. The reset branch of onResume sets
     * all three flags to true.
     */
    private Boolean firstLoadTab2 = true;
    private Boolean firstLoadTab1 = false;
    private Boolean firstLoadTab3 = true;

    /**
     * True means the last page was reached and load-more stops. False means another page may
     * still exist.
     */
    Boolean lastPageTab1 = false;
    /**
     * Page number that tab 1 requests next. It starts at 1, onBillListResult advances it after a
     * full page, and refresh sets it back to 1; the tab 2 and tab 3 fields below follow the same
     * rules.
     */
    int pageTab1 = 1;
    Boolean lastPageTab2 = false;
    int pageTab2 = 1;
    Boolean lastPageTab3 = false;
    int pageTab3 = 1;

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;

    private ImageView tabIndicator1;
    private ImageView tabIndicator2;
    private ImageView tabIndicator3;

    // 数据表格
    private TextView emptyView;
    /**
     * List view shared with the refresh, load-more and click listeners, which stop its spinners
     * and read its child positions.
     */
    SuperRecyclerView billRecycler;
    private GoodsBillAdapter billAdapter;
    /**
     * Rows the adapter displays. This object was handed to GoodsBillAdapter, so tab switches clear
     * and refill it rather than replace it; billsTab1 to billsTab3 keep each tab's pages.
     */
    ArrayList<OrderBillBean> currentBills = new ArrayList<OrderBillBean>();
    private ArrayList<OrderBillBean> billsTab1 = new ArrayList<OrderBillBean>();
    private ArrayList<OrderBillBean> billsTab2 = new ArrayList<OrderBillBean>();
    private ArrayList<OrderBillBean> billsTab3 = new ArrayList<OrderBillBean>();
    /**
     * Selected tab, "1", "2" or "3". It picks the page counter, end flag and cache that every
     * request and listener uses.
     */
    String orderType = "1";
    // Fragment上下文
    Context context;

    private Boolean loaded = true;

    /**
     * Returns the shared fragment, creating it on first call; later calls get the same object
     * along with its cached tab data.
     */
    public static HomeBillFragment getInstance(){
        if(instance == null){
            instance = new HomeBillFragment();
        }
        return instance;
    }

    // 从服务器加载订单记录
    void requestBills(boolean wait){
        // wait shows a blocking loading dialog. Refresh and load-more pass false because the list
        // shows its own progress.
        if(wait){
            showLoading("正在努力加载，请稍候", false);
        }
        requesting = true;
        // Five name/value pairs: userId, orderType, pageNum, pageSize and the check value.
        String[][] reqData = new String[5][2];
        reqData[0][0] = "userId";
        reqData[0][1] = UserSession.getInstance().getUserId();

        reqData[1][0] = "orderType";
        reqData[1][1] = orderType+"";

        reqData[2][0] = "pageNum";
        // pageNum comes from the selected tab's counter. For example, tab 2 after two full pages
        // sends "3".
        if(orderType.equals("1")){
            reqData[2][1] = pageTab1+"";
        }else if(orderType.equals("2")){
            reqData[2][1] = pageTab2+"";
        }else if(orderType.equals("3")){
            reqData[2][1] = pageTab3+"";
        }

        reqData[3][0] = "pageSize";
        // Page size 20 is what onBillListResult measures a reply against: 20 or more rows means
        // another page may follow.
        reqData[3][1] = 20+"";

        reqData[4][0] = "chkValue";
        // The check value covers userId, orderType, pageNum and pageSize in that order, plus the
        // sign key, digested and upper-cased; reordering or adding fields changes it.
        String plainStr = reqData[0][1] + reqData[1][1] + reqData[2][1] + reqData[3][1] + ServerConfig.signKey;
        reqData[4][1] = digest(plainStr).toUpperCase();

        String url=buildRequestParams(reqData);

        // 203, 204 or 205 (orderType "1" to "3") is the result code that onExchange routes back to
        // onBillListResult for the tab it was asked for.
        sendRequest("queryOrderInfoList", ServerConfig.transEntryUrl, url, "post", null,
                202 + Integer.parseInt(orderType), 20000,context);
    }

    /** tab is the orderType the request was sent for; only when it is the one shown does currentBills change. */
    private void onBillListResult(HashMap<String, String> map, String tab){
        // If the user switched tabs before the reply arrived, rows go into a throwaway list and
        // the visible list stays as it is, while the tab's cache and counters still update.
        ArrayList<OrderBillBean> shown = tab.equals(orderType) ? currentBills : new ArrayList<OrderBillBean>();
        // Stops both list spinners and the dialog first, so they end on success and on failure
        // alike.
        billRecycler.hideMoreProgress();
        billRecycler.setRefreshing(false);
        dismissLoading();

        if(map.containsKey("transStat")&&map.containsKey("respMsg")){
            String transStat = map.get("transStat");
            if("S".equals(transStat)){
                if(tab.equals("1")){
                    // A reply for page 1 (first load or refresh) replaces the tab's rows instead
                    // of adding to them.
                    if(pageTab1 == 1){
                        billsTab1.clear();
                        shown.clear();
                    }
                }else if(tab.equals("2")){
                    if(pageTab2 == 1){
                        billsTab2.clear();
                        shown.clear();
                    }
                }else if(tab.equals("3")){
                    if(pageTab3 == 1){
                        billsTab3.clear();
                        shown.clear();
                    }
                }
                ArrayList<OrderBillBean> billList = new ArrayList<OrderBillBean>();
                try{
                    // An empty or missing list skips parsing and leaves billList empty, which
                    // marks the tab as finished below.
                    String strList = map.get("orderInfoList");
                    if(!TextUtils.isEmpty(strList)){
                        JSONArray jsonAuditBillList=new JSONArray(strList);
                        // HomeBillListToken supplies the generic List<OrderBillBean> type Gson
                        // needs.
                        billList = new Gson().
                                fromJson(jsonAuditBillList.toString(),
                                        new HomeBillListToken(this).
                                                getType());
                        shown.addAll(billList);
                        // Every page is cached per tab, so switching back to a tab restores all
                        // of its rows.
                        if(tab.equals("1")){
                            billsTab1.addAll(billList);
                        }else if(tab.equals("2")){
                            billsTab2.addAll(billList);
                        }else if(tab.equals("3")){
                            billsTab3.addAll(billList);
                        }

                    }
                }catch (JSONException e){
                    // A malformed list is only logged. billList stays empty, so the tab is marked
                    // as at its end.
                    e.printStackTrace();
                }
                // Worked example with pageSize 20: 20 rows on page 1 move the counter to 2 and
                // keep load-more on. 7 rows, or none, stop load-more and leave the counter where
                // it is.
                if(billList.size() == 0){
                    // 没有数据了！
                    if(tab.equals("1")){
                        lastPageTab1 = true;
                    }else if(tab.equals("2")){
                        lastPageTab2 = true;
                    }else if(tab.equals("3")){
                        lastPageTab3 = true;
                    }
                }else{
                    if(billList.size() > 19){
                        // 有新数据，没有标记
                        if(tab.equals("1")){
                            lastPageTab1 = false;
                            pageTab1 = pageTab1 +1;
                        }else if(tab.equals("2")){
                            lastPageTab2 = false;
                            pageTab2 = pageTab2 +1;
                        }else if(tab.equals("3")){
                            lastPageTab3 = false;
                            pageTab3 = pageTab3 + 1;
                        }
                    }else{
                        // 所有新数据
                        if(tab.equals("1")){
                            lastPageTab1 = true;
                        }else if(tab.equals("2")){
                            lastPageTab2 = true;
                        }else if(tab.equals("3")){
                            lastPageTab3 = true;
                        }
                    }
                }
                // The empty tip follows currentBills, even when the reply was for another tab.
                billAdapter.notifyDataSetChanged();
                if(currentBills.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                   emptyView.setVisibility(View.GONE);
                }
            }else{
                // 错误处理
                showDialog(context,
                        map.get("respMsg"),
                        "提示",
                        0,
                        "确定");
            }
        }else{
            // A reply lacking transStat or respMsg gets a generic network-error dialog instead of
            // the server message.
            showDialog(context,
                    "网络异常，请稍后再试",
                    "提示",
                    0,
                    "确定");
        }

    }

    private void initViews(View v){

        // 数据展示表格
        billRecycler = v.findViewById(R.id.bill_recycler_view);
        // The adapter keeps this currentBills object, which is created at declaration, so it
        // exists before initViews runs.
        billAdapter = new GoodsBillAdapter(
                getActivity(), currentBills, new BillItemClickListener(this));
        billRecycler.setAdapter(billAdapter);
        BillLayoutManager billLayoutManager =
                new BillLayoutManager(this,
                        context, LinearLayoutManager.VERTICAL, false);
        billRecycler.setLayoutManager(billLayoutManager);
        // 设置分隔线
        billRecycler.addItemDecoration(new DividerItemDecoration(
                context, R.drawable.list_line));

        // 添加分页加载监听器
        billRecycler.setupMoreListener(new BillLoadMoreListener(this), 1);
        // 设置进度条颜色
        billRecycler.getSwipeToRefresh().setColorSchemeResources(
                R.color.app_main_color);
        // 设置刷新监听器，监听到用户向下拖拽手势时会调用此方法
        billRecycler.setRefreshListener(new BillRefreshListener(this));

        tab1Text = v.findViewById(R.id.tv_1);
        tab1Text.setOnClickListener(this);

        tab2Text = v.findViewById(R.id.tv_2);
        tab2Text.setOnClickListener(this);

        // The view tv_4 is the third tab (orderType "3"), matching the case in onClick.
        tab3Text = v.findViewById(R.id.tv_4);
        tab3Text.setOnClickListener(this);

        tabIndicator1 = v.findViewById(R.id.indicater_tab1);
        tabIndicator2 = v.findViewById(R.id.indicater_tab2);
        tabIndicator3 = v.findViewById(R.id.indicater_tab3);
        emptyView = v.findViewById(R.id.bill_list_empty_tip);
    }

    @Override
    public void onPause() {
        // Clears the dialog and both list spinners so none are still showing when the fragment
        // comes back.
        super.onPause();
        dismissLoading();
        billRecycler.hideMoreProgress();
        billRecycler.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is set before initViews, which passes it to the layout manager and the divider.
        context = getActivity();
        // 初始化控件
        View v = inflater.inflate(R.layout.tab_bill, container, false);
        initViews(v);

        return v;
    }

    @Override
    public void dialogOK(int respCode) {
        super.dialogOK(respCode);

        // No response code gets handling here beyond what the base class does.
        switch (respCode){
            default:
                break;
        }
    }

    /**
     * When ActivityCollector flags a refresh, every tab goes back to page 1, the first tab is
     * selected (and loads), and each other tab reloads on its next click. Without the flag, the
     * current tab reloads from page 1, as a pull-to-refresh does.
     */
    @Override
    public void onResume() {
        super.onResume();

        ActivityCollector.refreshState();
        if(ActivityCollector.needRefresh){
            ActivityCollector.refreshState();
            ActivityCollector.needRefresh = false;

            lastPageTab1 = false;
            pageTab1 = 1;
            lastPageTab2 = false;
            pageTab2 = 1;
            lastPageTab3 = false;
            pageTab3 = 1;

            firstLoadTab1 = true;
            firstLoadTab2 = true;
            firstLoadTab3 = true;

            // With firstLoadTab1 now true, this click shows tab 1's cache and requests page 1 with
            // a loading dialog; the return skips the second request below.
            onClick(tab1Text);
            return;
        }

        showLoading("正在努力加载，请稍候", false);
        // Same reset and request as pull-to-refresh, applied to whichever tab is selected.
        new BillRefreshListener(this).onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each case highlights its indicator and text, swaps in that tab's cached rows at once,
        // and fetches only if the tab's first-load flag is set.
        switch (v.getId()){
            case R.id.tv_1:
                tabIndicator1.setBackgroundResource(R.color.app_main_color);
                tabIndicator2.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tabIndicator3.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tab1Text.setTextColor(getResources().getColor(R.color.app_main_color));
                tab2Text.setTextColor(Color.parseColor("#303133"));
                tab3Text.setTextColor(Color.parseColor("#303133"));
                // The cached rows show at once. The network is only asked on the first click
                // since the last reset.
                currentBills.clear();
                // orderType has to be set before requestBills, which reads it for both the page
                // number and the result code.
                orderType = "1";
                // 在第一页加载数据的判断
                currentBills.addAll(billsTab1);
                billAdapter.notifyDataSetChanged();
                if(currentBills.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                if(firstLoadTab1){
                    requestBills(true);
                    firstLoadTab1 = false;
                }
                break;
            case R.id.tv_2:
                orderType = "2";
                tabIndicator2.setBackgroundResource(R.color.app_main_color);
                tabIndicator1.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tabIndicator3.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tab2Text.setTextColor(getResources().getColor(R.color.app_main_color));
                tab1Text.setTextColor(Color.parseColor("#303133"));
                tab3Text.setTextColor(Color.parseColor("#303133"));
                currentBills.clear();
                // 在第一页加载数据的判断
                currentBills.addAll(billsTab2);
                billAdapter.notifyDataSetChanged();
                if(currentBills.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                if(firstLoadTab2){
                    requestBills(true);
                    firstLoadTab2 = false;
                }
                break;
            // The view tv_4 selects the third tab.
            case R.id.tv_4:
                orderType = "3";
                tabIndicator3.setBackgroundResource(R.color.app_main_color);
                tabIndicator2.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tabIndicator1.setBackgroundColor(Color.parseColor("#f3f4f6"));
                tab3Text.setTextColor(getResources().getColor(R.color.app_main_color));
                tab2Text.setTextColor(Color.parseColor("#303133"));
                tab1Text.setTextColor(Color.parseColor("#303133"));
                currentBills.clear();
                // 在第一页加载数据的判断
                currentBills.addAll(billsTab3);
                billAdapter.notifyDataSetChanged();
                if(currentBills.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                if(firstLoadTab3){
                    requestBills(true);
                    firstLoadTab3 = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> data, int type) {
        // Result codes 203 to 205 map back to orderType "1" to "3"; for example, 204 gives "2".
        // Other codes are ignored.
        dismissLoading();

        switch (type){
            case 203:
            case 204:
            case 205:
                onBillListResult(data, "" + (type - 202));
                break;
        }
    }

}
