// Stand-in for SmartRefreshLayout's RefreshFooter: the view below the content, shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Told when the list has (true) or no longer has (false) all its data; returns whether it shows that. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
