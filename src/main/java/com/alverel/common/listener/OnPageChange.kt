/*
 * Lets implementers override only the page callbacks they use.
 */
package com.alverel.common.listener

import android.support.v4.view.ViewPager

/**
 * ViewPager.OnPageChangeListener with empty defaults.
 */
interface OnPageChange : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
