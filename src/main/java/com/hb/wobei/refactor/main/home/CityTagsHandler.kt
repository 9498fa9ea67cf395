/*
 * Handles a ShouYeBiaoQian result for the home fragment: non-null data drives the
 * ss_layout_label_num view's visibility and the fragment's label list.
 */
package com.hb.wobei.refactor.main.home

import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.ShouYeBiaoQian

@Suppress("USELESS_CAST")
class CityTagsHandler(private val fragment: HomeFragment) : (ShouYeBiaoQian) -> Unit {
    override fun invoke(result: ShouYeBiaoQian) {
        with(fragment) {
            with(result.data) {
                // Null data leaves both the view and the label list untouched.
                if (this != null) {
                    requireView().findViewById<RecyclerView>(R.id.rvArea)?.child(0)
                        ?.v(R.id.ss_layout_label_num)
                        ?.showOrGone(isEmpty())
                    doLabelList(toAL())
                }
            }
        }
    }
}
