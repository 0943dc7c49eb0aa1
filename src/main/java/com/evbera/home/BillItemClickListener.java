/*
 * Opens the order detail screen when a bill row is tapped, passing that row's order id and the
 * current orderType as string extras.
 */
package com.evbera.home;

import android.content.Intent;
import android.view.View;

import com.evbera.activity.BillDetailActivity;
import com.evbera.view.divider.ItemClickListener;

class BillItemClickListener implements ItemClickListener {
    final HomeBillFragment homeFragment;

    BillItemClickListener(HomeBillFragment fragment) {
        this.homeFragment = fragment;
    }
    // 计单界面点击事件监听
    @Override
    public void onItemClick(View param, String s) {
        // The tapped view's adapter position indexes currentBills, the same list the adapter
        // shows, so the row and the order match.
        int pos = homeFragment.billRecycler.getRecyclerView().getChildAdapterPosition(param);
        //查看购物单详情
        Intent intent =
                new Intent(homeFragment.context, BillDetailActivity.class);
        intent.putExtra("orderId",
                ""+homeFragment.currentBills.get(pos).getOrderId());
        intent.putExtra("type", ""+ homeFragment.orderType);
        homeFragment.startActivity(intent);
    }
}
