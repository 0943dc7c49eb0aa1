package com.evbera.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evbera.activity.FoodsProductDetailActivity;
import com.evbera.view.divider.ItemClickListener;

/**
 * A tap on a hot goods row of HomeFragment2 opens its detail with the row's bean as "goodBean".
 */
class HotItemClickListener implements ItemClickListener {
    final HomeFragment2 host;
    final RecyclerView recyclerView;

    HotItemClickListener(HomeFragment2 fragment, RecyclerView recyclerView) {
        this.host = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(View view, String s) {
        Intent intent = new Intent(host.context, FoodsProductDetailActivity.class);
        intent.putExtra("goodBean", host.hotActivities.get(recyclerView.getChildAdapterPosition(view)));
        host.startActivity(intent);
    }
}
