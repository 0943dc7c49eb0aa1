/*
 * Handles the list's load-more request. It checks the end flag of the tab named by orderType, then
 * either fetches that tab's next page or only hides the progress footer. orderType values other
 * than "1" to "3" do nothing.
 */
package com.evbera.home;

import com.malinskiy.superrecyclerview.OnMoreListener;

class BillLoadMoreListener implements OnMoreListener {
    final HomeBillFragment homeFragment;
    BillLoadMoreListener(HomeBillFragment fragment) {
        this.homeFragment = fragment;
    }

    // 加载更多购物单数据
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if(homeFragment.orderType.equals("1")){
            if(!homeFragment.lastPageTab1){
                // No loading dialog here, because the list shows its own footer; requestBills
                // reads pageTab1, which onBillListResult moved past the last full page.
                homeFragment.requestBills(false);
            }else{
                homeFragment.billRecycler.hideMoreProgress();
            }
        }else if(homeFragment.orderType.equals("2")){
            if(!homeFragment.lastPageTab2){
                homeFragment.requestBills(false);
            }else{
                homeFragment.billRecycler.hideMoreProgress();
            }
        }else if(homeFragment.orderType.equals("3")){
            if(!homeFragment.lastPageTab3){
                homeFragment.requestBills(false);
            }else{
                homeFragment.billRecycler.hideMoreProgress();
            }
        }
    }
}
