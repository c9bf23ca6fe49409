// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout), which Maven Central does not
// serve: a vertical layout around a header and a scrolling content view. Pulling the content down past its top
// refreshes, pulling it up past its end loads more (as do autoRefresh() and autoLoadMore()); each stays busy until
// finishRefresh()/finishLoadMore(). The header is shown while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out its children vertically and watches touches. A drag beyond the touch slop, made while
 * the first non-header child cannot scroll further that way, marks a pull; releasing 60dp or more
 * from the touch-down point triggers a refresh or a load-more. Both run their listener at once and
 * refuse while either is busy.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull; // 1 = pulling down, -1 = pulling up, 0 = none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        showHeaders(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadMore() {
        if (refreshing || loading) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        showHeaders(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                // The direction is chosen once per gesture, and dy is measured from the
                // ACTION_DOWN point.
                if (pull == 0 && dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pull = 1;
                } else if (pull == 0 && dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                    pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull == 1 && dy >= pullDistance) {
                    autoRefresh();
                } else if (pull == -1 && -dy >= pullDistance) {
                    autoLoadMore();
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ClassicsHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void showHeaders(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                getChildAt(i).setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
