/*
 * Converts between dp or sp and pixels by multiplying or dividing by the display density, then
 * adding 0.5 and truncating.
 */
package com.alverel.common

import android.content.Context

/**
 * Conversions between dp, sp and px, rounded to whole pixels.
 */
object DensityUtils {

    /**
     * Example: 3 dp at density 2.75 is 8.25 + 0.5, truncated to 8.
     */
    fun dip2px(ctx: Context, dp: Number): Int = (dp.toFloat() * ctx.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dip(ctx: Context, px: Float): Int = (px / ctx.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(ctx: Context, sp: Float): Int = (sp * ctx.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun px2sp(ctx: Context, px: Float): Int = (px / ctx.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
