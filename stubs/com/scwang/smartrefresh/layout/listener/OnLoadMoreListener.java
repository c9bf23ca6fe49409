// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnLoadMoreListener (not served by Maven Central).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
