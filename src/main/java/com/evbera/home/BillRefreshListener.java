/*
 * Pull-to-refresh handler that rewinds the current tab to page 1, clears its end flag and requests
 * that page again.
 */
package com.evbera.home;

import android.support.v4.widget.SwipeRefreshLayout;

class BillRefreshListener  implements SwipeRefreshLayout.OnRefreshListener {
    final HomeBillFragment homeFragment;

    BillRefreshListener(HomeBillFragment fragment) {
         homeFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 刷新，加载最新数据，清理页数
        if(homeFragment.orderType.equals("1")){
            homeFragment.lastPageTab1 = false;
            homeFragment.pageTab1 = 1;
        }else if(homeFragment.orderType.equals("2")){
            homeFragment.lastPageTab2 = false;
            homeFragment.pageTab2 = 1;
        }else if(homeFragment.orderType.equals("3")){
            homeFragment.lastPageTab3 = false;
            homeFragment.pageTab3 = 1;
        }
        // Since the page counter is now 1, onBillListResult clears the tab's cached rows before
        // adding the reply. An unknown orderType skips the reset but still sends a request.
        homeFragment.requestBills(false);

    }
}
