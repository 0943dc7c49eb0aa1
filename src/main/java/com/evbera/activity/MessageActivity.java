/*
 * Shows the signed-in user's message list, paged 20 at a time, with pull-to-refresh and load-more,
 * and reports read messages to the server. queryMessCenterList posts a page request under code 88,
 * and onExchange routes the reply to dealWithMessage. That method merges the parsed page into
 * datalist, the list the adapter was built on, and uses the page size to decide whether more pages
 * remain. Tapping an item expands it and, if it is unread, calls sendReadMessage under code 241,
 * whose reply dealWithSend only checks for errors. pageNum and isEnd carry the paging state
 * between these calls.
 */
package com.evbera.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.MessageAdapter;
import com.evbera.config.ServerConfig;
import com.evbera.bean.MessageBean;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    SuperRecyclerView fincacingListView;

    private ImageView imageViewBack;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list handed to MessageAdapter in initView; it is changed in place and the adapter is
     * told through refresh(), so it must not be swapped for a new list.
     */
    ArrayList<MessageBean> datalist = new ArrayList<MessageBean>();

    MessageAdapter myExtraMoneryAdapter;

    /**
     * Set once a short or empty page arrives, after which onMoreAsked stops requesting; onRefresh
     * clears it.
     */
    Boolean isEnd = false;
    /**
     * Page number the next queryMessCenterList sends, starting at 1; it only advances after a full
     * page, and a value of 1 also tells dealWithMessage to drop the old rows.
     */
    int pageNum = 1;
    /**
     * Empty-state view, made visible whenever datalist has no rows after a successful load.
     */
    private TextView mWalletfinacinglist_listviewnoinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();

        // Runs after initView because the reply handlers use the list view, adapter and
        // empty-state view that initView sets up.
        queryMessCenterList();
    }

    @Override
    public void onExchange(HashMap<String, String> serverMap, int requestCode) {
        super.onExchange(serverMap, requestCode);
        dialogDismiss();

        // These codes match those passed to sendAsyncHttpRequestPayUrl, 88 by queryMessCenterList
        // and 241 by sendReadMessage; any other code is ignored.
        switch (requestCode) {
            case 88:
                dealWithMessage(serverMap);
                break;
            case 241:
                dealWithSend(serverMap);
                break;
        }
    }

    private void dealWithMessage(HashMap<String, String> serverMap) {
        // Stops both the load-more spinner and the pull-to-refresh indicator, whichever one
        // started this request.
        fincacingListView.hideMoreProgress();
        fincacingListView.setRefreshing(false);
        dialogDismiss();

        // A reply lacking transStat or respMsg is treated as a network or system failure, and a
        // transStat other than S shows the server's respMsg.
        if (serverMap.containsKey("transStat") && serverMap.containsKey("respMsg")) {
            if ("S".equals(serverMap.get("transStat"))) {
                // Page 1 means a first load or a pull-to-refresh, so the old rows are dropped
                // before the new page is appended.
                if (pageNum == 1) {
                    datalist.clear();
                }

                ArrayList<MessageBean> list = new ArrayList<MessageBean>();
                JSONArray tempArray;
                try {
                    String data = serverMap.get("messageList");

                    // A missing or empty messageList leaves list empty, which the page-size check
                    // below treats as the end of data.
                    if (!TextUtils.isEmpty(data)) {
                        tempArray = new JSONArray(data);
                        Gson gson = new Gson();
                        // The string is first parsed as a JSONArray, so malformed JSON lands in
                        // the catch with list still empty; Gson then maps each element to a
                        // MessageBean.
                        list = gson.fromJson(tempArray.toString(), new TypeToken<List<MessageBean>>() {
                        }.getType());

                        datalist.addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The page size sent is 20. For example, 20 rows on page 1 set pageNum to 2 and
                // keep loading open, and 7 rows mark the end. 0 rows also mark the end, with a
                // toast that differs between the first page and later ones.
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
                myExtraMoneryAdapter.refresh();
                // Checks the whole list, not just this page, so an empty later page keeps the rows
                // already shown.
                if (datalist.size() == 0) {
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
                } else {
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
                }
            } else {
                showDialogOK(this, serverMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showDialogOK(this, "网络或系统错误", "提示", 0, "确定");
        }
    }

    private void dealWithSend(HashMap<String, String> serverMap) {
        dialogDismiss();

        if (serverMap.containsKey("transStat") && serverMap.containsKey("respMsg")) {
            // Success needs no UI change because the item was already marked read locally when it
            // was tapped.
            if (!"S".equals(serverMap.get("transStat"))) {
                showDialogOK(this, serverMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showDialogOK(this, "网络或系统错误", "提示", 0, "确定");
        }
    }

    private void initView() {
        imageViewBack = findViewById(R.id.activity_mess_back);
        imageViewBack.setOnClickListener(this);

        fincacingListView = findViewById(R.id.em_list_listview);
        myExtraMoneryAdapter = new MessageAdapter(this, datalist, new ItemClickListener() {
            @Override
            public void onItemClick(View v, String data) {
                // The index comes from the clicked row's adapter position and is used directly on
                // datalist, the list the adapter displays.
                int index = fincacingListView.getRecyclerView().getChildAdapterPosition(v);
                // Toggles the expanded state of the tapped message, and the refresh() below
                // redraws it.
                datalist.get(index).setLetterShowing(!datalist.get(index).getLetterShowing());

                // readStat is set to 1 before the request, so later taps on the same row do not
                // send it again.
                if (datalist.get(index).getReadStat().equals("0")) {//消息为未读状态时候需要发送
                    datalist.get(index).setReadStat("1");
                    sendReadMessage(datalist.get(index).getMsgId());
                }

                myExtraMoneryAdapter.refresh();
            }
        });
        fincacingListView.setAdapter(myExtraMoneryAdapter);

        layoutManager = new LinearLayoutManager(this);
        fincacingListView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_close_shadow);
        fincacingListView.setLayoutManager(layoutManager);
        fincacingListView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider));

        // Load-more fires while scrolling near the bottom; once isEnd is set, only the spinner is
        // hidden so it does not stay on screen.
        fincacingListView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!isEnd) {
                    queryMessCenterList();
                } else {
                    fincacingListView.hideMoreProgress();
                }
            }
        }, 1);

        mWalletfinacinglist_listviewnoinfo = findViewById(R.id.wallet_finacinglist_listviewnoinfo);

        {
            fincacingListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resets paging so the reply replaces datalist starting from page 1.
                    isEnd = false;
                    pageNum = 1;
                    queryMessCenterList();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_mess_back:
                finish();
                break;
        }
    }

    final void queryMessCenterList() {
        // 要发送的数据
        String[][] reqValueTmp = new String[4][2];

        // Role type 2 sends the same user id under the key adminId instead of userId.
        if (UserSession.getInstance().getRoleType().equals("2")) {
            reqValueTmp[0][0] = "adminId";
        } else {
            reqValueTmp[0][0] = "userId";
        }
        reqValueTmp[0][1] = UserSession.getInstance().getUserId();

        reqValueTmp[1][0] = "pageNum";
        reqValueTmp[1][1] = pageNum + "";

        reqValueTmp[2][0] = "pageSize";
        reqValueTmp[2][1] = "20";

        reqValueTmp[3][0] = "chkValue";
        // chkValue is md5 over the values in order (id, page number, page size) followed by
        // ServerConfig.signKey, upper-cased; changing any value or its order changes the
        // signature.
        reqValueTmp[3][1] = md5(
                reqValueTmp[0][1]
                        + reqValueTmp[1][1]
                        + reqValueTmp[2][1]
                        + ServerConfig.signKey).toUpperCase();
        String httpParam = getHttpStringNewHttp(reqValueTmp);

        // Blocking progress dialog, dismissed by onExchange, the reply handlers or httpError.
        dialogRemind("正在获取信息，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryMsgList", ServerConfig.transEntryUrl,
                httpParam, "post", null, 88, 20 * 1000);
    }

    /**
     * Tells the server that messageId was read, signed like queryMessCenterList but over the id
     * and msgId only.
     */
    final void sendReadMessage(String messageId) {
        // 要发送的数据
        String[][] reqValueTmp = new String[3][2];

        if (UserSession.getInstance().getRoleType().equals("2")) {
            reqValueTmp[0][0] = "adminId";
        } else {
            reqValueTmp[0][0] = "userId";
        }
        reqValueTmp[0][1] = UserSession.getInstance().getUserId();

        reqValueTmp[1][0] = "msgId";
        reqValueTmp[1][1] = messageId + "";

        reqValueTmp[2][0] = "chkValue";
        reqValueTmp[2][1] = md5(
                reqValueTmp[0][1]
                        + reqValueTmp[1][1]
                        + ServerConfig.signKey).toUpperCase();
        String httpParam = getHttpStringNewHttp(reqValueTmp);

        dialogRemind("正在获取信息，请稍候", false);
        sendAsyncHttpRequestPayUrl("readMessage", ServerConfig.transEntryUrl,
                httpParam, "post", null, 241, 20 * 1000);
    }

    @Override
    protected void httpError() {
        super.httpError();
        // After a failed request the list indicators are cleared so the spinners stop; pageNum and
        // isEnd are left unchanged, so the next load asks for the same page again.
        fincacingListView.hideMoreProgress();
        fincacingListView.setRefreshing(false);
        dialogDismiss();
    }
}
