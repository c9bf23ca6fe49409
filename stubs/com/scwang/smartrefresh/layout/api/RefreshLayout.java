// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout (not served by Maven Central):
// what the listeners get to end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
