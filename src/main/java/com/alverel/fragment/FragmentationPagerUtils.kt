/*
 * Puts a fixed list of fragments behind a ViewPager and can attach a MagicIndicator to the same
 * pager. The constructor installs the adapter at once. addMagicIndicator builds a CommonNavigator
 * from the caller's adapter, sets it on the indicator, then binds the indicator to the pager so
 * page changes reach it.
 */
package com.alverel.fragment

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * Pages [fragments] in [vp]; addMagicIndicator ties a tab indicator to it.
 */
class FragmentationPagerUtils<T : SupportFragment>(private val act: SupportActivity, private val vp: ViewPager, fragments: List<T>) {

    init {
        // FragmentPagerAdapter keeps created fragments in the activity's fragment manager and asks
        // getItem only for positions it has no fragment for yet.
        vp.adapter = object : FragmentPagerAdapter(act.supportFragmentManager) {
            override fun getItem(position: Int) = fragments[position]

            // The count follows the list passed in, so changing that list without notifying the
            // adapter leaves the pager out of step.
            override fun getCount() = fragments.size
        }
    }

    /**
     * Titles and indicator come from [commonNavigatorAdapter]; the indicator follows the pager.
     */
    fun addMagicIndicator(indicator: MagicIndicator, commonNavigatorAdapter: CommonNavigatorAdapter) {
        val navigator = CommonNavigator(act)
        navigator.adapter = commonNavigatorAdapter
        indicator.navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, vp)
    }
}
