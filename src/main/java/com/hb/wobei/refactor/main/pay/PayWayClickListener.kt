/*
 * Handles taps on a pay way row. Tapping an unchecked row stores its position as the activity's
 * checkIndex, marks only that Payway as chosen and refreshes the list.
 */
package com.hb.wobei.refactor.main.pay

import android.support.v7.widget.RecyclerView
import android.view.View

import com.hb.wobei.R
import com.hb.wobei.refactor.view.PayCheckImg

internal class PayWayClickListener(val outer: PaywayItemBinder, val select: PayCheckImg, val pos: Int) : (View) -> Unit {
    override fun invoke(it: View) {
        // Tapping the row that is already checked does nothing.
        if (!select.checked) {
            outer.activity.checkIndex = pos
            outer.payWayList[pos].chosen = true
            outer.payWayList.indices.forEach { index ->
                if (index != pos) {
                    outer.payWayList[index].chosen = false
                }
            }
            outer.activity.update(outer.activity.findViewById<RecyclerView>(R.id.rvPayWay))
        }
    }
}
