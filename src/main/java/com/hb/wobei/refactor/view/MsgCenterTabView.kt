package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hb.wobei.R
import com.alverel.activity.BaseInterface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Title of a message-centre tab ("推送" / "通知"): the selected one is dark and bold.
 */
class MsgCenterTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView, BaseInterface {
    init {
        // The inflated layout must hold the tvCell text view used below.
        add(R.layout.tabview_msg_center)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).color("#909399").typeface = Typeface.DEFAULT
    }

    override fun onSelected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).color("#303133").typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * The colour and weight switch at once on select, so nothing changes during a swipe and these
     * stay empty.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
