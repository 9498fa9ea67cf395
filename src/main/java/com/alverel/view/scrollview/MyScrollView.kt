package com.alverel.view.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports its vertical scroll position.
 */
class MyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    fun interface OnScrollListener {
        fun onScroll(scrollY: Int)
    }

    private var listener: OnScrollListener? = null

    fun setOnScrollListener(l: OnScrollListener) {
        listener = l
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScroll(t)
    }
}
