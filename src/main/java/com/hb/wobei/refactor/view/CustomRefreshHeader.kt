package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * The app's pull-down header (default of every SmartRefreshLayout, see HeBeiApplication): one
 * line of text that follows the pull.
 */
open class CustomRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), RefreshHeader {
    /**
     * Open so that MeHeader and ShopListHeader can build on it.
     */
    init {
        gravity = Gravity.CENTER
        // 60 dp in px, e.g. 180 at density 3.0.
        minHeight = (60 * resources.displayMetrics.density).toInt()
        setTextColor(Color.parseColor("#909399"))
        text = "下拉刷新"
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // States not listed keep the last text.
        when (newState) {
            RefreshState.PullDownToRefresh -> text = "下拉刷新"
            RefreshState.ReleaseToRefresh -> text = "释放立即刷新"
            RefreshState.Refreshing -> text = "正在刷新…"
            RefreshState.RefreshFinish -> text = "刷新完成"
            else -> {}
        }
    }
}
