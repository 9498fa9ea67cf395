/*
 * A pager tab title whose tvCell text grows from 16 to 22 as it is entered and shrinks back as it
 * is left, with colors picked by isVipLife once a tab settles.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hb.wobei.R
import com.alverel.activity.BaseInterface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import java.math.BigDecimal

class RightTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView, BaseInterface {
    /**
     * Picks the palette used by onSelected and onDeselected; it is read at each call, so changing
     * it affects only later color updates.
     */
    var isVipLife=false
    val minSize=16
    val maxSize=22
    init {
        add(R.layout.tabview_quanyi)
    }
    override fun onDeselected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).size(minSize).color(if(!isVipLife){"#606266"}else{"#ffdcdfe6"})
    }

    override fun onSelected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).size(maxSize).color(if(!isVipLife){"#303133"}else{"#FFD580"})
    }

    /**
     * Only the size changes mid-swipe; the color changes only when onSelected or onDeselected
     * runs.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Counts down from maxSize: a leavePercent of 0.5 gives 22 - 6 * 0.5 = 19.
        val size = maxSize - BigDecimal(maxSize - minSize).multiply(BigDecimal(leavePercent.toDouble())).toFloat()
        tv(R.id.tvCell).size(size)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // Counts up from minSize, mirroring onLeave: an enterPercent of 0.5 gives 16 + 6 * 0.5 =
        // 19.
        val size=minSize + BigDecimal(maxSize - minSize).multiply(BigDecimal(enterPercent.toDouble())).toFloat()
      tv(R.id.tvCell).size(size)
    }
}
