// Small stand-in for com.scwang.smartrefresh's SmartRefreshLayout, written from its callers: the pull-down
// refresh gesture and spinner are the served SwipeRefreshLayout's; load-more fires when the child list is
// dragged on past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Wraps one scrolling child (a RecyclerView). Pulling the child down at its top refreshes; dragging it up
 * at its end (the part of the drag the list cannot scroll, handed up by nested scrolling) loads more,
 * once until finishLoadMore().
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // Named in full: inside this class the simple name is SwipeRefreshLayout's own OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * SwipeRefreshLayout turns to refreshing when a pull far enough is released; the listener is told
     * then (not after the spinner's animation, as SwipeRefreshLayout's own listener would be).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return handled;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // dyUnconsumed > 0: the finger moves up but the list is already at its end.
        if (dyUnconsumed > 0 && !loadingMore && !isRefreshing() && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void finishRefresh() {
        // Stops the spinner at once and returns nothing; SmartRefreshLayout's own finishRefresh
        // returns the layout and closes its header with an animation.
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        // Only clears the flag: no footer is shown or hidden here, whereas the library shows a
        // load-more footer while loading.
        loadingMore = false;
    }
}
