package com.alverel.activity.util

import android.content.Context

object StatusBarUtils {

    /**
     * Status bar height in pixels, 0 when the system does not say.
     */
    fun getStatusBarHeight(ctx: Context): Int {
        val id = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the name is not found, hence the id > 0 check.
        return if (id > 0) ctx.resources.getDimensionPixelSize(id) else 0
    }
}
