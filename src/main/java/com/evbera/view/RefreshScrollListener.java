package com.evbera.view;

import android.widget.AbsListView;

/** Callbacks of RefreshListView; state is its refresh state (RefreshListView.DONE ...). */
public interface RefreshScrollListener {
    void onRefresh(int state);

    void onMyScrollStateChanged(AbsListView view, int scrollState, int state);

    void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state);
}
