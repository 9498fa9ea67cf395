// Stand-in for SmartRefreshLayout's RefreshHeader: the view above the content, shown on pull-down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
