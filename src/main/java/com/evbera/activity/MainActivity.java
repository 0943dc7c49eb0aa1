/*
 * Hosts the bottom tab bar and switches content by hiding every fragment and showing one in a
 * single transaction. Tab 0 shows one of two home fragments depending on whether the session role
 * type is "2"; that role type also hides the bill tab. Each fragment is added once under a fixed
 * tag and afterwards only shown or hidden. After recreation, onCreate removes the restored copies
 * by tag, builds fresh ones and reopens the tab kept in the static tabIndex. Back must be pressed
 * twice within two seconds to exit, and a push alert arriving in a new intent is shown in a
 * dialog.
 */
package com.evbera.activity;

import com.evbera.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbera.session.UserSession;
import com.evbera.home.HomeBillFragment;
import com.evbera.home.HomeFragment;
import com.evbera.home.HomeFragment2;
import com.evbera.home.MineFragment;
import com.evbera.utils.ActivityCollector;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    /**
     * Static so the selected tab outlives the activity; onCreate reopens it when there is saved
     * state.
     */
    public static int tabIndex = 0;
    private RadioButton walletRdo, mineRdo;
    private HomeFragment2 homeFragment;
    private MineFragment mineFragment;
    private FragmentManager mFragmentManager;
    public static RadioButton billRdo;
    private HomeBillFragment billFragment;
    private HomeFragment managerHomeFragment;
    // 记录上一次点击返回键的时间
    private static long firstTime;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the previous one finishes and calls exitApp. For
        // example, a press at 10000 ms sets firstTime, and a press at 11500 ms passes because
        // 12000 > 11500.
        if (firstTime + 2000 > System.currentTimeMillis()) {
            finish();
            ActivityCollector.getInstance().exitApp();
        } else {
            showToast(this, "再按一次退出程序", 3000);
        }
        // Updated on every press, so each press restarts the two-second window.
        firstTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An extra tabIndex of 3 selects the mine tab, whose own index in setFragmentSelection is
        // 2. Checking the button goes through onCheckedChanged.
        if (intent != null && intent.getIntExtra("tabIndex", 0) == 3) {
            mineRdo.setChecked(true);
        }
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A non-empty JPush alert text in the extras is shown in a dialog that only the
                // confirm button closes.
                String title = bundle.getString("cn.jpush.android.ALERT");
                boolean isOpen = !TextUtils.isEmpty(title);
                if (isOpen){
                    new AlertDialog.Builder(context)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).setTitle("天天买菜").setMessage(title).show();
                }
            }
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that onCreate knows restored fragments may exist and must be
        // removed.
        outState.putBoolean("isMainActivityDestroy", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        // The restored copies are removed because initFragments replaces the fields with
        // getInstance results. The new fragments are added under the same tags when their tab is
        // first shown.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isMainActivityDestroy", false)) {
            // These tags must match the ones passed to showFragment in setFragmentSelection; a tab
            // never shown has no fragment to remove.
            homeFragment = (HomeFragment2) mFragmentManager.findFragmentByTag("flag1");
            billFragment = (HomeBillFragment) mFragmentManager.findFragmentByTag("flag2");
            mineFragment = (MineFragment) mFragmentManager.findFragmentByTag("flag3");
            managerHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("flag4");
            if (homeFragment != null) {
                mFragmentManager.beginTransaction().remove(homeFragment).commit();
            }
            if (billFragment != null) {
                mFragmentManager.beginTransaction().remove(billFragment).commit();
            }
            if (mineFragment != null) {
                mFragmentManager.beginTransaction().remove(mineFragment).commit();
            }
            if (managerHomeFragment != null) {
                mFragmentManager.beginTransaction().remove(managerHomeFragment).commit();
            }
        }
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_main_layout);
        ActivityCollector.getInstance().addActivity(this);
        findView();
        initFragments();
        setTabParams();
        // A fresh start opens tab 0; a recreated activity reopens the static tabIndex.
        if (savedInstanceState == null) {
            setFragmentSelection(0);
        } else {
            setFragmentSelection(tabIndex);
        }
    }

    public void clearFragments() {
        // Each added fragment is removed in its own committed transaction; null or unadded ones
        // are skipped.
        if (homeFragment != null && homeFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(homeFragment).commit();
        }
        if (billFragment != null && billFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(billFragment).commit();
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(mineFragment).commit();
        }
        if (managerHomeFragment != null && managerHomeFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(managerHomeFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A role type of "2" hides the bill tab. INVISIBLE keeps its space, so the other two tabs
        // stay in place.
        if (UserSession.getInstance().getRoleType().equals("2")) {
            billRdo.setVisibility(View.INVISIBLE);
            billRdo.setClickable(false);
        } else {
            billRdo.setVisibility(View.VISIBLE);
            billRdo.setClickable(true);
        }
    }

    private void findView() {
        mRadioGroup = findViewById(R.id.tabs_rg);
        walletRdo = findViewById(R.id.bottom_wallet_rdo);
        billRdo = findViewById(R.id.bottom_bill_rdo);
        mineRdo = findViewById(R.id.bottom_mine_rdo);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * All four fragments are created up front, but each is added to the container only when its
     * tab is first shown.
     */
    private void initFragments() {
        homeFragment = HomeFragment2.getInstance();
        billFragment = HomeBillFragment.getInstance();
        mineFragment = MineFragment.getInstance();
        managerHomeFragment = HomeFragment.getInstance();
    }

    private void setTabParams() {
        setTabParams(walletRdo);
        setTabParams(billRdo);
        setTabParams(mineRdo);
    }

    private void setTabParams(RadioButton button) {
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Each tab takes a third of phoneXY[0]; if that is 1080, each button is 360 wide.
        layoutParams.width = phoneXY[0] / 3;
        button.setLayoutParams(layoutParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.bottom_wallet_rdo:
                tabIndex = 0;
                setFragmentSelection(0);
                break;

            case R.id.bottom_bill_rdo:
                tabIndex = 1;
                setFragmentSelection(1);
                break;

            case R.id.bottom_mine_rdo:
                tabIndex = 2;
                setFragmentSelection(2);
                // The mine fragment is refreshed on every switch to its tab, not only the first.
                mineFragment.onRefresh();
                break;
            default:
                break;
        }
        transaction.commit();
    }

    // 选择标签
    public void setFragmentSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏所有Fragment，保证只有想要的Fragment显示在界面上
        hideFragments(transaction);
        // 根据选择的位置切换到对应的fragment
        switch (index) {
            case 0:
            	// Role type "2" shows the manager home under "flag4"; any other role gets the
            	// regular home under "flag1".
            	String roleType = UserSession.getInstance().getRoleType();
				if(roleType.equals("2")) {
            		showFragment(managerHomeFragment, transaction, "flag4");
            	}else {
            		showFragment(homeFragment, transaction, "flag1");
            	}
                break;

            case 1:
                showFragment(billFragment, transaction, "flag2");
                break;

            case 2:
                showFragment(mineFragment, transaction, "flag3");
                break;

            // An unknown index leaves every fragment hidden.
            default:
                break;
        }
        // 提交事务
        transaction.commit();
    }

    //基本fragment显示
    private void showFragment(Fragment fragment, FragmentTransaction transaction, String tag) {
        // A fragment is added to fl_content_container only the first time, under the tag onCreate
        // later looks up. Later calls just show it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content_container, fragment, tag);
            transaction.show(fragment);
        }
    }

    //设置隐藏
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already added are hidden; those never shown are not yet in the container.
        if (homeFragment != null && homeFragment.isAdded()) {
            transaction.hide(homeFragment);
        }
        if (billFragment != null && billFragment.isAdded()) {
            transaction.hide(billFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            transaction.hide(mineFragment);
        }

        if (managerHomeFragment != null && managerHomeFragment.isAdded()) {
            transaction.hide(managerHomeFragment);
        }
    }


}
