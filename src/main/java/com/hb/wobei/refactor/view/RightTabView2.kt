/*
 * Serves as one title in a MagicIndicator navigator: the layout is added once at construction, and
 * the navigator's selection callbacks switch the R.id.tvCell view between two fixed colours.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hb.wobei.R
import com.alverel.activity.BaseInterface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Title of one my-order tab: the selected title turns gold like the indicator under it.
 */
class RightTabView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView, BaseInterface {
    init {
        add(R.layout.tabview_quanyi2)
    }

    /**
     * The navigator calls this for the tab losing selection and onSelected for the new one, so
     * titles change colour in step with the indicator.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).color("#606266")
    }

    override fun onSelected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).color("#B3926F")
    }

    /**
     * Scroll progress is ignored, so the colour switches in one step instead of blending while
     * swiping.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
