/*
 * Each tap inverts the bean's show flag first, then sets the list's visibility and the arrow from
 * that new value: up arrow and visible when shown, down arrow and gone when hidden.
 */
package com.evbera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evbera.R;
import com.evbera.bean.MyAccountBean;

/**
 * Expands or collapses one account bloc's merchant list; the bean keeps the state for rebinds.
 */
class ToggleClickListener implements View.OnClickListener {
    final MyAccountAdapter adapter;
    final MyAccountBean bean;
    final RecyclerView.ViewHolder holder;

    ToggleClickListener(MyAccountAdapter adapter, MyAccountBean bean, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        bean.setShow(!bean.isShow());
        // The cast only succeeds for holders that are MyAccountViewHolder instances.
        MyAccountViewHolder h = (MyAccountViewHolder) holder;
        h.merchantList.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        h.toggleIcon.setImageResource(bean.isShow() ? R.drawable.up_arrow : R.drawable.down_arrow);
    }
}
