package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseInterface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import java.math.BigDecimal

/**
 * A magic-indicator pager tab title whose text size and colour follow the pager's selection and
 * scroll progress.
 */
class RightTabView1 : FrameLayout, IPagerTitleView, BaseInterface {
    /**
     * Chooses the colour pair; it is read only in onSelected and onDeselected, so a change shows
     * at the next selection change.
     */
    var isVipLife = false
    val minSize = 16
    val maxSize =22
    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        add(com.hb.wobei.R.layout.tabview_quanyi1)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tv(com.hb.wobei.R.id.tvCell).size(minSize).color(if (!isVipLife) "#606266" else "#DCDFE6")
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // Each selection posts a bus message built from the index and MsgWhat.SHOW_BUTTON_TIP
        // before the text is restyled.
        busPost { msg.a1(index).w(MsgWhat.SHOW_BUTTON_TIP) }
        tv(com.hb.wobei.R.id.tvCell).size(maxSize).color(if (!isVipLife) "#303133" else "#FFD580")
    }

    // Shrinks the text size from maxSize toward minSize as the tab is left
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // For example, leavePercent 0.5 gives 22 - 6 × 0.5 = 19.
        tv(com.hb.wobei.R.id.tvCell).size(
            maxSize - BigDecimal(maxSize - minSize).multiply(BigDecimal(leavePercent.toDouble()))
                .toFloat()
        )
    }

    // Grows the text size from minSize toward maxSize as the tab is entered
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // Int plus Float gives a Float size, so enterPercent 0.25 gives 16 + 1.5 = 17.5.
        tv(com.hb.wobei.R.id.tvCell).size(
            minSize + BigDecimal(maxSize - minSize)
                .multiply(BigDecimal(enterPercent.toDouble())).toFloat()
        )
    }
}
