package com.alverel.view.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Horizontal scroll view with "release to see more": once it shows more, pulling on past its
 * right end by 50 dp and letting go calls onRelease.
 */
class HorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        android.widget.HorizontalScrollView(context, attrs) {

    interface OnReleaseListener {
        fun onRelease()
    }

    private var listener: OnReleaseListener? = null
    private var showMore = false
    private var endX = -1f

    fun setOnReleaseListener(l: OnReleaseListener) {
        listener = l
    }

    fun setShowMore(show: Boolean) {
        showMore = show
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> endX = -1f
            MotionEvent.ACTION_MOVE -> if (!canScrollHorizontally(1)) {
                if (endX < 0) endX = ev.x
            } else endX = -1f
            MotionEvent.ACTION_UP -> {
                if (showMore && endX >= 0 && endX - ev.x > 50 * resources.displayMetrics.density) listener?.onRelease()
                endX = -1f
            }
        }
        return super.onTouchEvent(ev)
    }
}
