package com.alverel.new_fragment

import com.alverel.fragment.FragmentationUtils
import android.support.design.widget.TabLayout
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class FragmentationTabUtils<T : SupportFragment> (
        act: SupportActivity,
        tabLayout: TabLayout,
        id: Int,
        setTab: (Int, TabLayout.Tab) -> TabLayout.Tab,
        onSelected: (FragmentationUtils<T>, ArrayList<T>, TabLayout.Tab) -> Unit,
        onUnSelected: (TabLayout.Tab) -> Unit,
        vararg frags: T,
        showPos: Int = 0
) {
    var fu : FragmentationUtils<T>
    init {
        // Fragments are loaded before any tab exists; showPos picks the visible one, and the
        // matching tab is selected once the tabs are added.
        fu = FragmentationUtils(act,id,*frags,showPos = showPos)

        // Copy handed to onSelected so it can index fragments by tab position.
        val fragments = ArrayList<T>(frags.asList())

        // one tab per fragment, configured by setTab with its position
        for (i in fragments.indices) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(setTab.invoke(i,tab))
        }
        tabLayout.getTabAt(showPos)?.select()
        // Registered after the tabs are added and the shown one selected, so neither invokes
        // onSelected; only later user or programmatic selections reach it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) = onSelected.invoke(fu, fragments, tab!!)

            override fun onTabUnselected(tab: TabLayout.Tab?) = onUnSelected.invoke(tab!!)

            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    fun switch_(pos: Int) = fu.switch_(pos)
}
