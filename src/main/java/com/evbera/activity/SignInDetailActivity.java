/*
 * Shows one shop's sign-in entries for one month, with the shop name and month passed in as intent
 * extras. onCreate builds the list and then calls querySignList, which posts a checksummed request
 * under request code 259. The base class answers through onExchange or httpError, and dealWithData
 * turns the reply into SignDetailBean rows that replace the contents of the adapter's shared
 * datalist. Pull-to-refresh repeats the same query, and a no-info view is shown when a successful
 * reply holds no rows.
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
import com.evbera.adapter.SignDetailAdapter;
import com.evbera.bean.SignDetailBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SignInDetailActivity extends BaseActivity implements View.OnClickListener {
    SuperRecyclerView fincacingListView;
    private ImageView imageViewBack;
    private LinearLayoutManager lm;
    private TextView mWalletfinacinglist_listviewnoinfo;

    /**
     * Created once and handed to the adapter, so dealWithData changes it in place and then
     * notifies the adapter instead of swapping in a new list.
     */
    private ArrayList<SignDetailBean> datalist = new ArrayList<SignDetailBean>();
    private SignDetailAdapter msignDetailAdapter;
    Boolean isEnd = false;
    /**
     * Reset by pull-to-refresh, but querySignList sends no page number, so every reply replaces
     * the whole list.
     */
    int pageNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signindetailactivity);
        initView();
        querySignList();
    }

    private void initView() {
        imageViewBack= findViewById(R.id.allImageViewBACK);
        imageViewBack.setOnClickListener(this);
        TextView mTextViewNickName= findViewById(R.id.mTextViewNickName);
        TextView mTextViewName= findViewById(R.id.mTextViewName);
        // String concatenation turns a missing extra into the text null instead of failing.
        mTextViewNickName.setText(""+getIntent().getStringExtra("shopName"));
        mTextViewName.setText(""+getIntent().getStringExtra("month"));
        fincacingListView=findViewById(R.id.fincacingListView);
        msignDetailAdapter=new SignDetailAdapter(this, datalist,new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {

            }
        });
        fincacingListView.setAdapter(msignDetailAdapter);
        lm=new LinearLayoutManager(this);
        fincacingListView.getSwipeToRefresh().setColorSchemeResources(R.color.item_lr_color_red);
        fincacingListView.setLayoutManager(lm);
        fincacingListView.addItemDecoration(new DividerItemDecoration(this, R.drawable.recyclerviewdivider2));
        fincacingListView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd) {
                    fincacingListView.hideMoreProgress();
                } else {
                    fincacingListView.hideMoreProgress();
                }
            }
        }, 1);
        mWalletfinacinglist_listviewnoinfo=findViewById(R.id.mWalletfinacinglist_listviewnoinfo);
        // Refresh reruns the full query; the spinner is stopped later in dealWithData or
        // httpError.
        fincacingListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isEnd = false;
                pageNum = 1;
                querySignList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allImageViewBACK:
                finish();
                break;
        }
    }

    /**
     * Sends userId, cmpsId and the month with hyphens removed, so a month extra of the form
     * yyyy-MM goes out as yyyyMM. chkValue is the uppercased md5 helper result of userId + cmpsId
     * + month + ServerConfig.signKey, filled in after the other three values so it signs exactly
     * what is sent. The blocking dialog shown here is closed in onExchange or httpError.
     */
    final void querySignList(){
        String[][] mValue = new String[][]{
                {"userId", UserSession.getInstance().getUserId()},
                {"cmpsId", ""+getIntent().getStringExtra("cmpsId")},
                {"month", ""+getIntent().getStringExtra("month").replace("-","")},
                {"chkValue", "",}
        };
        mValue[3][1] = md5(mValue[0][1] + mValue[1][1]+mValue[2][1] + ServerConfig.signKey).toUpperCase();
        String mString = getHttpStringNewHttp(mValue);
        dialogRemind("正在获取信息，请稍候", false);
        String httpUrl = ServerConfig.transEntryUrl;
        sendAsyncHttpRequestPayUrl("querySignInDetail",
                httpUrl, mString, "post",
                null, 259, 20000);
    }
    /**
     * 连接错误
     */
    @Override
    protected void httpError() {
        // Stops both spinners so a failed refresh does not leave the list stuck in a loading
        // state.
        super.httpError();
        fincacingListView.hideMoreProgress();
        fincacingListView.setRefreshing(false);
        dialogDismiss();
    }
    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        super.onExchange(map, requestCode);
        dialogDismiss();
        // Only request code 259, the one querySignList uses, is handled here; any other code falls
        // through.
        switch (requestCode){
            case 259:
                dealWithData(map);
                break;
        }
    }

    private void dealWithData(HashMap<String, String> map) {
        fincacingListView.hideMoreProgress();
        fincacingListView.setRefreshing(false);
        dialogDismiss();
        // A reply missing either transStat or respMsg is treated as a network or system error and
        // leaves the current rows as they are.
        if(!map.containsKey("transStat") || !map.containsKey("respMsg")){
            showDialogOK(SignInDetailActivity.this, "网络或系统错误", "提示", 0, "确定");
        }else {
            String mRespCode=map.get("transStat");
            if ("S".equals(mRespCode)) {
            // On success the old rows are dropped first, so an empty or absent signInDtoList
            // leaves the list empty and shows the no-info view.
            datalist.clear();
            ArrayList<SignDetailBean> mTransactionRecordBeanList=new ArrayList<SignDetailBean>();
            try {
                String signInDtoList = map.get("signInDtoList");
                if (!TextUtils.isEmpty(signInDtoList)) {
                    // signInDtoList holds a JSON array as text; parsing it through JSONArray first
                    // means malformed text raises JSONException, which is caught and leaves the
                    // list empty, before Gson maps each element to a SignDetailBean.
                    JSONArray jsonArray = new JSONArray(signInDtoList);
                    mTransactionRecordBeanList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SignDetailBean>>() {
                    }.getType());
                    datalist.addAll(mTransactionRecordBeanList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msignDetailAdapter.notifyDataSetChanged();
            if(datalist.size()==0){
                mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
            }else {
                mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
            }
        } else {
            // Any status other than S shows the server's respMsg and keeps the previous rows.
            showDialogOK(SignInDetailActivity.this, map.get("respMsg"), "提示", 0, "确定");
        }
    }
    }

}
