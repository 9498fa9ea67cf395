package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.refactor.dialog.ShouHuoXinXiDialog

/**
 * Clears the shipping-info dialog and opens the keyboard after a 200 ms delay.
 */
class DoPayKeyboardTask(private val activity: OrderDetailActivity, private val dialog: ShouHuoXinXiDialog) : ()-> Unit {
    override fun invoke() {
        dialog.clear()
        activity.openKeyboardDelay(activity, 200)
    }
}
