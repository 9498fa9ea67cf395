/*
 * Binds a home grid cell from its HomeLabel.Data: it shows the icon and name, sets the cell width
 * after layout, and either routes a tap by type and resourceId or shows the item's unusable tip as
 * a toast.
 */
package com.hb.wobei.refactor.main.home

import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.home.prepaid_refill.PrepaidRefillActivity
import com.hb.wobei.refactor.main.home.vip_shop.VipShopActivity
import com.hb.wobei.refactor.network.HomeLabel
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class DoRVAreaBinder(
    private val owner: HomeFragmentDoRVArea4,
    private val data: List<HomeLabel.Data>
) : (EasyRVHolder, Int) -> Unit {
    override fun invoke(h: EasyRVHolder, i: Int) {
        owner.fragment.showBitmap(owner.fragment.act, owner.fragment.iv(h, R.id.ivHomeGrid), data[i].iconImg)
        owner.fragment.tv(h, R.id.tvHomeGrid).text = data[i].name
        // The divisor is min(4, data.size): with 3 items each cell gets (screen width − 40dp) / 3,
        // and with 6 items each cell gets a quarter.
        owner.fragment.v(h, R.id.cellGrid).post {
            // Cells share the screen width minus margins, at most four per row
            owner.fragment.run { owner.fragment.v(h, R.id.cellGrid).doLP { lp: RecyclerView.LayoutParams ->
                lp.width =
                    (owner.fragment.getSrnWidth(owner.fragment.act) - owner.fragment.getDp(
                        40
                    )) / 4.coerceAtMost(data.size)
            } }
        }
        owner.fragment.itemClick(h) {
            if (data[i].usable) {
                // Type 1 picks a screen by resourceId, and ids other than 1 to 3 do nothing; type
                // 2 opens VipShopActivity with the resourceId passed as "id"; any other type does
                // nothing.
                when (data[i].type) {
                    1 -> when (data[i].resourceId) {
                        1 -> owner.fragment.toAct<VipShopActivity>()
                        2 -> owner.fragment.toAct<HeKaExclusiveActivity>()
                        3 -> owner.fragment.toAct<PrepaidRefillActivity>()
                    }
                    2 -> owner.fragment.toAct<VipShopActivity>("id" to data[i].resourceId)
                }
            } else with(owner.fragment) { data[i].unusableTip.toast() }
        }
    }

}
