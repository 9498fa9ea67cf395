/*
 * Click handler that copies the order's logistics tracking number to the clipboard and shows a
 * short confirmation toast.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.view.View
import com.hb.wobei.refactor.network.DingDanDetail

class CopyOrderNumberHandler(
    private val activity: OrderDetailActivity,
    private val detail: DingDanDetail
) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.copyStringToChipboard(activity, detail.data.logisticsNumber)
        activity.toast("已复制单号", false)
    }
}
