package com.evbera.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for the lists of the tabs (bills, hot goods). The fragment reference is
 * only stored.
 */
class BillLayoutManager extends LinearLayoutManager {
    final BaseFragment homeFragment;
    BillLayoutManager(BaseFragment fragment, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.homeFragment = fragment;
    }

}
