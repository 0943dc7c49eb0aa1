/*
 * Opens BalanceBillActivity for one account bloc when its button is tapped. It passes the bloc's
 * merBlocId and starts from the owning adapter's context.
 */
package com.evbera.adapter;

import android.content.Intent;
import android.view.View;

import com.evbera.activity.BalanceBillActivity;
import com.evbera.bean.MyAccountBean;

/**
 * The bloc's detail button: opens its balance history (BalanceBillActivity reads "merBlocId").
 */
class DetailClickListener implements View.OnClickListener {
    /**
     * Supplies the context used to build and start the intent.
     */
    final MyAccountAdapter adapter;
    final MyAccountBean bean;

    DetailClickListener(MyAccountAdapter adapter, MyAccountBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BalanceBillActivity.class);
        intent.putExtra("merBlocId", bean.getMerBlocId());
        adapter.context.startActivity(intent);
    }
}
