/*
 * Builds one tab per fragment in a TabLayout and forwards tab selection events to lambdas supplied
 * by the caller. The constructor copies the vararg fragments into a list and hands that list, the
 * activity and the container id to FragmentUtils. It then creates the tabs through setTab and
 * registers a listener. On selection it passes the helper, the list and the tab to onSelected, on
 * unselection only the tab to onUnSelected, and it ignores reselection.
 */
package com.alverel.fragment.old

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

class FragTabEngine(act:FragmentActivity,
                    tabLayout: TabLayout,
                    id:Int,
                    setTab:(Int,TabLayout.Tab)->TabLayout.Tab,
                    onSelected:(FragmentUtils<Fragment>, ArrayList<Fragment>, TabLayout.Tab)->Unit,
                    onUnSelected:( TabLayout.Tab)->Unit,
                    vararg frags: Fragment){

    val fragments = ArrayList<Fragment>(frags.asList())

    val fragUtils = FragmentUtils<Fragment>(act, fragments, id)

    init {
        val n = fragments.size

        // With no fragments the range 0..-1 is empty, so no tabs are added. Otherwise setTab gets
        // index i and a fresh tab, and whatever it returns is added in order.
        for (i in 0..(n - 1)) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(
                    setTab(i,tab)

            )

        }
        tabLayout.addOnTabSelectedListener(
                object :TabLayout.OnTabSelectedListener{
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        onUnSelected(tab!!)
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        onSelected(fragUtils,fragments,tab!!)

                    }

                }
        )

    }


}
