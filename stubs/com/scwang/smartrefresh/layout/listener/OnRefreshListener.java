// Stand-in for SmartRefreshLayout's OnRefreshListener: called on the main thread when a pull-down is released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
