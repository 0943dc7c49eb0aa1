/*
 * Item-click callback that MyAccountAdapter gives to each nested MerchantAccountAdapter.
 * onItemClick does nothing with the view or the card number.
 */
package com.evbera.adapter;

import android.view.View;

import com.evbera.view.divider.ItemClickListener;

class AccountItemClickListener implements ItemClickListener {

    final MyAccountAdapter adapter;

    AccountItemClickListener(MyAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, String bankCardNo) {
    }
}
