package com.alverel.view.recyclerview

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Chained set-up of a RecyclerView: layout manager, nested scrolling, adapter (RVInterface).
 * A list without a layout manager gets a vertical one.
 */
class RVUtils(val rv: RecyclerView) {

    init {
        if (rv.layoutManager == null) rv.layoutManager = LinearLayoutManager(rv.context)
    }

    fun managerHorizontal(): RVUtils {
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        return this
    }

    fun gridManager(spanCount: Int): RVUtils {
        rv.layoutManager = GridLayoutManager(rv.context, spanCount)
        return this
    }

    /**
     * Rows that wrap, items aligned to the start.
     */
    fun flexBoxManager(): RVUtils {
        rv.layoutManager = FlexboxLayoutManager(rv.context)
        return this
    }

    fun banNestedScroll(ban: Boolean): RVUtils {
        rv.isNestedScrollingEnabled = !ban
        return this
    }

    /**
     * Brings item [pos] of [list] to the top.
     */
    fun <T> scrollToPosition(pos: Int, list: List<T>) {
        if (pos !in list.indices) return
        val lm = rv.layoutManager
        if (lm is LinearLayoutManager) lm.scrollToPositionWithOffset(pos, 0) else rv.scrollToPosition(pos)
    }
}
