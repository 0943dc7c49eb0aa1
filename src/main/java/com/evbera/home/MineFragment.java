/*
 * Shows the signed-in user's profile tab. On each resume, and on each refresh while attached, it
 * sends a signed personal-info request. The reply reaches onExchange and fills in the name, the
 * masked phone, the address, the coupon badge and the hotline URL. Role "2" uses the operator
 * query and shows company name and address, while other roles get the personal fields. Taps on the
 * entries open the matching activities, and the title button asks to confirm logout, which clears
 * the session and the stored login keys.
 */
package com.evbera.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.activity.ForgetPasswordActivity;
import com.evbera.activity.LoginActivity;
import com.evbera.activity.MainActivity;
import com.evbera.activity.MyAccountActivity;
import com.evbera.activity.MyBankCardActivity;
import com.evbera.activity.MyCouponActivity;
import com.evbera.activity.PersonalInfoActivity;
import com.evbera.activity.ServiceWebViewActivity;
import com.evbera.activity.SettingActivity;
import com.evbera.activity.SignInActivity;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;
import com.evbera.utils.ActivityCollector;
import com.evbera.utils.PreferenceHelper;

import java.lang.reflect.Array;
import java.util.HashMap;

/**
 * Requests and replies pair through code 207: sendRequest is given it, and onExchange checks it
 * before parsing.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. It starts false, is set true by the first request
     * and goes back to false only on a confirmed logout.
     */
    public static Boolean loading = false;
    private static MineFragment instance = null;
    private Context context;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private LinearLayout signInLayout;
    private LinearLayout couponLayout;
    private TextView couponBadge;
    private LinearLayout hotlineLayout;
    private LinearLayout forgetPasswordLayout;
    private LinearLayout accountLayout;
    private LinearLayout bankCardLayout;
    private PreferenceHelper userStore;
    private String openFlag = "yes";
    private String hotLineUrl = "";
    private String userName, userPhone;
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new MineHandler(this);

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    private void requestPersonalInfo(Boolean refreshQrcode) {
        // The argument is the static loading flag: false for the first request of a session, true
        // after that.
        showLoading("加载中，请稍候", refreshQrcode.booleanValue());
        loading = true;
        // Same as new String[2][2]. Each row is a name/value pair passed to buildRequestParams.
        String[][] parmary = (String[][]) Array.newInstance(String.class, 2, 2);
        parmary[0][0] = "userId";
        parmary[0][1] = UserSession.getInstance().getUserId();
        parmary[1][0] = "chkValue";
        // The check value is the digest of the userId followed by ServerConfig.signKey,
        // upper-cased. The server signs nothing else here.
        parmary[1][1] = digest(parmary[0][1] + ServerConfig.signKey).toUpperCase();
        String jsonString = buildRequestParams(parmary);
        // Both branches post to the same URL with a 20000 timeout argument and code 207; only the
        // transaction name differs by role.
        if (UserSession.getInstance().getRoleType().equals("2")) {
            sendRequest("queryOperPersonal", ServerConfig.transEntryUrl, jsonString, "post", null, 207, 20000, context);
        } else {
            sendRequest("queryPersonalInfo", ServerConfig.transEntryUrl, jsonString, "post", null, 207, 20000, context);
        }
    }

    //handle result
    private void handlePersonalInfo(HashMap<String, String> hashMap) {
        dismissLoading();
        // Only transStat "S" counts as success. A missing key or any other value goes to the error
        // dialog.
        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
            // Every role but "2" asked queryPersonalInfo, so it gets the personal fields.
            if (!UserSession.getInstance().getRoleType().equals("2")) {
                userName = ((String) hashMap.get("userName"));
                userPhone = ((String) hashMap.get("userMp"));
                nameView.setText(userName);
                // Phones longer than 10 characters keep the first 3 and the last 3, e.g.
                // "13812345678" becomes "138*****678". Shorter or missing ones leave the previous text.
                if (userPhone != null && userPhone.length() > 10) {
                    phoneView.setText(userPhone.substring(0, 3) + "*****" + userPhone.substring(userPhone.length() - 3));
                }
                addressView.setText("");
            } else {
                // For role "2", missing keys leave the views showing null values from the map.
                nameView.setText(hashMap.get("cmpsName"));
                addressView.setText(hashMap.get("cmpsAdd"));
            }
            // May become null when the reply lacks the key, and that null is then sent as the
            // hotline "url" extra.
            hotLineUrl = hashMap.get("hotLineUrl");

            try {
                String s_num = hashMap.get("couponNum");
                // A missing or non-numeric couponNum makes Integer.valueOf throw. The catch then
                // leaves the badge exactly as it was.
                int num = Integer.valueOf(s_num).intValue();
                if (num > 0) {
                    couponBadge.setVisibility(View.VISIBLE);
                    couponBadge.setText(s_num + "");
                } else {
                    couponBadge.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A reply without respMsg shows the text "null", since a null string concatenates that
            // way. Code 100 is not acted on by dialogOK.
            showDialog(getActivity(), hashMap.get("respMsg") + "", "提示", 100, "确认");
        }
    }

    //init ui
    private void initView(View view) {
        view.findViewById(R.id.title_right).setOnClickListener(this);
        nameView = view.findViewById(R.id.user_name);
        phoneView = view.findViewById(R.id.mobile_phone);
        couponBadge = view.findViewById(R.id.coupon_num);
        addressView = view.findViewById(R.id.company_address);

        TextView versionview = view.findViewById(R.id.version);
        // The version label is a string resource, a space, then getVersionName().
        versionview.setText(getResources().getString(2131099753) + " " + getVersionName());

        phoneView.setOnClickListener(this);
        view.findViewById(R.id.title_right).setOnClickListener(this);

        signInLayout = view.findViewById(R.id.layout_signin);
        couponLayout = view.findViewById(R.id.layout_coupon);
        hotlineLayout = view.findViewById(R.id.rep_hotline_id);
        forgetPasswordLayout = view.findViewById(R.id.change_password);
        accountLayout = view.findViewById(R.id.layout_account);
        bankCardLayout = view.findViewById(R.id.layout_bankcard);

        signInLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        view.findViewById(R.id.layout_setting).setOnClickListener(this);
        forgetPasswordLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        hotlineLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading indicator still open when the view goes away, since a reply may not
        // have arrived yet.
        dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here and used later for requests and intents, so it stays null until the view
        // is first created.
        context = getActivity();
        userStore = new PreferenceHelper(context, "login_user_id");
        // Views are looked up from this inflated layout in initView, which must run before
        // onResume touches them.
        View view = inflater.inflate(2130903150, container, false);
        initView(view);
        return view;
    }

    /** MainActivity calls this on every selection of the tab; a shown tab reloads its info. */
    public void onRefresh() {
        // While detached nothing is sent, so a refresh before the view exists is skipped.
        if (isAdded()) {
            requestPersonalInfo(loading);
        }
    }

    @Override
    public void dialogCancel(int what) {
        super.dialogCancel(what);
    }

    @Override
    public void dialogOK(int what) {
        super.dialogOK(what);
        // 5 is the code given to the logout confirmation dialog in onClick.
        if (what == 5) {
            UserSession.getInstance().clear();
            // Blank values replace the stored login keys rather than removing them.
            userStore.putString("userId", "");
            userStore.putString("cmpsId", "");
            userStore.putString("token", "");
            userStore.putString("loginRoleType", "");
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already on the stack and drops the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Reset so that the next session's first request again passes false to showLoading.
            loading = false;
            ((MainActivity) getActivity()).clearFragments();
            ActivityCollector.finishAll();
            ActivityCollector.loggedOut = true;
            getActivity().finish();
        }
    }

    /**
     * Runs on every call. It reapplies role visibility, where role "2" sees only change-password
     * and settings, and reloads personal info.
     */
    @Override
    public void onResume() {
        super.onResume();
        // openFlag is refreshed from storage on each resume.
        openFlag = userStore.getString("isopen");
        if (UserSession.getInstance().getRoleType().equals("2")) {

            couponLayout.setVisibility(View.GONE);
            hotlineLayout.setVisibility(View.GONE);
            signInLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            forgetPasswordLayout.setVisibility(View.VISIBLE);

        } else {
            couponLayout.setVisibility(View.VISIBLE);
            hotlineLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            bankCardLayout.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            forgetPasswordLayout.setVisibility(View.GONE);
        }
        // Runs after the visibility update, so the reply fills views whose role layout is already
        // set.
        requestPersonalInfo(loading);
    }

    public void onClick(View v) {
        // Each case sets the target class; the logout case returns early because its action is a
        // dialog, not an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_signin:
                intent.setClass(context, SignInActivity.class);
                break;
            case R.id.layout_coupon:
                intent.setClass(context, MyCouponActivity.class);
                break;
            case R.id.layout_account:
                intent.setClass(context, MyAccountActivity.class);
                break;
            case R.id.layout_bankcard:
                intent.setClass(context, MyBankCardActivity.class);
                break;
            case R.id.layout_setting:
                intent.setClass(context, SettingActivity.class);
                break;
            case R.id.rep_hotline_id:
                intent.setClass(context, ServiceWebViewActivity.class);
                intent.putExtra("url", hotLineUrl);
                break;
            case R.id.mobile_phone:
                intent.setClass(context, PersonalInfoActivity.class);
                // If info has not loaded yet, name and phone are passed as null.
                intent.putExtra("name", userName);
                intent.putExtra("phone", userPhone);
                break;
            case R.id.change_password:
                intent.putExtra("fromsetting", true);
                intent.setClass(context, ForgetPasswordActivity.class);
                break;
            case R.id.title_right:
                // Code 5 routes the confirmation to the logout branch of dialogOK.
                showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onExchange(HashMap<String, String> hashMap, int what) {
        // Dismisses for every reply, whatever its code; only 207 is parsed.
        dismissLoading();
        if (what == 207) {
            handlePersonalInfo(hashMap);
        }
    }
}
