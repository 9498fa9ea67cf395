// Stand-in for SmartRefreshLayout's RefreshInternal: what the layout tells a header or footer view
// (the app's own header and footer classes implement RefreshHeader / RefreshFooter).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The view the layout shows; by default the implementing view itself. */
    default View getView() {
        return (View) this;
    }

    /** Offset in px the view is pulled out by; percent = offset / height (1 = far enough to release). */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
