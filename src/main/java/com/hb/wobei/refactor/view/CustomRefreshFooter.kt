package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * The app's load-more footer (default of every SmartRefreshLayout, see HeBeiApplication): one
 * line of text that follows the pull, or "没有更多了" once the list is complete.
 */
class CustomRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), RefreshFooter {
    private var noMoreData = false

    init {
        gravity = Gravity.CENTER
        // 50 dp in px, e.g. 150 at density 3.0.
        minHeight = (50 * resources.displayMetrics.density).toInt()
        setTextColor(Color.parseColor("#909399"))
        text = "上拉加载更多"
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // While no-more-data is set, state changes leave "没有更多了" in place until
        // setNoMoreData(false).
        if (noMoreData) return
        when (newState) {
            RefreshState.PullUpToLoad -> text = "上拉加载更多"
            RefreshState.ReleaseToLoad -> text = "释放立即加载"
            RefreshState.Loading -> text = "正在加载…"
            RefreshState.LoadFinish -> text = "加载完成"
            else -> {}
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        text = if (noMoreData) "没有更多了" else "上拉加载更多"
        // Returning true tells SmartRefreshLayout that this footer shows the no-more-data state
        // itself.
        return true
    }
}
