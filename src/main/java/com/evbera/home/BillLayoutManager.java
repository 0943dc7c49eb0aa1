package com.evbera.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical, non-reversed LinearLayoutManager. The fragment reference is only stored.
 */
class BillLayoutManager extends LinearLayoutManager {
    final HomeBillFragment homeFragment;
    BillLayoutManager(HomeBillFragment fragment, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.homeFragment = fragment;
    }

}
