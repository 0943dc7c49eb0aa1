package com.evbera.home;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of HomeFragment2: reloads the home page (location first, when allowed).
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment2 host;

    RefreshListener(HomeFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onRefresh() {
        host.requestLocation();
    }
}
