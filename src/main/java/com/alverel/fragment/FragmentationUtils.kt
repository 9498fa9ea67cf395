package com.alverel.fragment

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * Loads [frags] into [containerId] at once, showing the one at [showPos]; switch_ shows another
 * and hides the current one.
 */
class FragmentationUtils<T : SupportFragment>(private val act: SupportActivity, containerId: Int, vararg frags: T, showPos: Int = 0) {

    val fragmentList = ArrayList<T>(frags.asList())

    private var current = showPos

    init {
        act.loadMultipleRootFragment(containerId, showPos, *frags)
    }

    fun switch_(pos: Int) {
        if (pos == current) return
        act.showHideFragment(fragmentList[pos], fragmentList[current])
        current = pos
    }
}
