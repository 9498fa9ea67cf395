/*
 * Closes the current screen, then reopens OrderDetailActivity for the same "id" extra with tag
 * YI_SHI_XIAO and false.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

class DaiFuKuanFinishAction(val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
        OrderDetailActivity.Companion.go(
                activity,
                with(activity) { activity.extraStr("id") },
                OrderDetailActivity.ORDER_TAG.YI_SHI_XIAO,
                false
        )
    }
}
