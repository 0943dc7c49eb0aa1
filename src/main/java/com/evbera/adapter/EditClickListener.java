package com.evbera.adapter;

import android.view.View;

import com.evbera.bean.MyAccountBean;

/**
 * The bloc's charge button: type "1" (a card is bound, bindCardStat "1") charges, any other type
 * asks to bind a card first; the second argument is the bloc id.
 */
class EditClickListener implements View.OnClickListener {
    final MyAccountAdapter adapter;
    final MyAccountBean bean;

    EditClickListener(MyAccountAdapter adapter, MyAccountBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick("1".equals(bean.getBindCardStat()) ? "1" : "0", bean.getMerBlocId(), null);
    }
}
