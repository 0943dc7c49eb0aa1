/*
 * Drives the header through four states from the touch stream. ACTION_DOWN with the first row
 * showing records the start Y. ACTION_MOVE turns half the finger travel into header padding and
 * picks PULL_TO_REFRESH or RELEASE_TO_REFRESH. ACTION_UP either enters REFRESHING and calls
 * onRefresh, or collapses to DONE. onScroll keeps firstVisible current for the touch code, and
 * setState sets the header text and, for DONE and REFRESHING, its padding.
 */
package com.evbera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulling the top down past the header's height and letting go
 * calls onRefresh until onRefreshComplete. The header is the list's first row, so a list
 * scrolled to the bottom has first + visible = adapter rows + 1. Scroll events go on to the
 * RefreshScrollListener with the refresh state.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * These values are also what the listener receives as state.
     */
    public static final int DONE = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int RELEASE_TO_REFRESH = 2;
    public static final int REFRESHING = 3;

    private final TextView header;
    private final int headerHeight;
    private RefreshScrollListener listener;
    private int state = DONE;
    private int firstVisible;
    /**
     * -1 means no pull is being tracked.
     */
    private float startY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels: at density 2 this is 96.
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setHeight(headerHeight);
        header.setText("下拉刷新");
        // A negative top padding equal to the height pushes the header out of sight above the
        // list.
        header.setPadding(0, -headerHeight, 0, 0);
        // Not selectable, so taps on the header are not treated as item clicks.
        addHeaderView(header, null, false);
        // The list is its own scroll listener; a later setOnScrollListener from outside would
        // replace it and stop firstVisible from updating.
        super.setOnScrollListener(this);
    }

    public void setonRefreshListener(RefreshScrollListener listener) {
        this.listener = listener;
    }

    /** Hides the header after a refresh. */
    public void onRefreshComplete() {
        setState(DONE);
    }

    private void setState(int newState) {
        state = newState;
        switch (state) {
            case DONE:
                header.setPadding(0, -headerHeight, 0, 0);
                header.setText("下拉刷新");
                break;
            case PULL_TO_REFRESH:
                header.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                header.setText("松开刷新");
                break;
            case REFRESHING:
                header.setPadding(0, 0, 0, 0);
                header.setText("正在刷新...");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press while the header row is the first visible row can start a pull.
                startY = firstVisible == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, drags leave the fully shown header as it is.
                if (state == REFRESHING) {
                    break;
                }
                // A drag that began lower down can still start a pull once scrolling brings the
                // top into view.
                if (startY < 0 && firstVisible == 0) {
                    startY = ev.getY();
                }
                // Halving the travel damps the pull: with headerHeight 96, a 192 px drag reaches
                // RELEASE_TO_REFRESH.
                float pulled = startY < 0 ? 0 : (ev.getY() - startY) / 2;
                // Upward moves, or moves with no start Y, leave the header untouched.
                if (pulled > 0) {
                    header.setPadding(0, (int) pulled - headerHeight, 0, 0);
                    setState(pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // In DONE or REFRESHING the state is left as it is.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(state);
                    }
                } else if (state == PULL_TO_REFRESH) {
                    setState(DONE);
                }
                break;
        }
        // Every event still goes to ListView so that the list scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onMyScrollStateChanged(view, scrollState, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        if (listener != null) {
            listener.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, state);
        }
    }
}
