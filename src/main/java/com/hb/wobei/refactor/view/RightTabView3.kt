/*
 * Serves as a MagicIndicator tab title: init inflates tabview_quanyi and pads its vLine, then the
 * navigator's onSelected and onDeselected restyle tvCell. Selection swaps only between bold and
 * regular typeface, keeping size and colour.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.hb.wobei.R
import com.alverel.activity.BaseInterface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class RightTabView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView, BaseInterface {
    /**
     * Text size passed to size() in both selection states; getMinSize exposes it.
     */
    private val minSize = 16
    fun setText(text: String): TextView {
        tv(R.id.tvCell)?.text = text
        // Returns the cell so callers can style it further.
        return tv(R.id.tvCell)!!
    }

    fun getText(): String {
        return tv(R.id.tvCell).text.toString()
    }

    // The title as a property, as PCADialog and its tab clicks read and set it
    var text: String
        @JvmName("text") get() = getText()
        @JvmName("text") set(value) {
            setText(value)
        }

    fun getMinSize(): Int {
        return minSize
    }

    init {
        add(R.layout.tabview_quanyi)
        // Bottom padding of 17 dp converted by dp2px; vLine must exist in the inflated layout or
        // !! throws.
        v(R.id.vLine)!!.setPadding(0, 0, 0, context.dp2px(17))
    }

    /**
     * Empty, so nothing changes gradually while swiping between pages.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
    override fun onSelected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).size(minSize).color("#ff393649").typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tv(R.id.tvCell).size(minSize).color("#ff393649").typeface = Typeface.DEFAULT
    }
}
