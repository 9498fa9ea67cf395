package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.refactor.dialog.PayPwdInputDialog

/**
 * Clears the pay-password dialog and opens the keyboard after a 200 ms delay.
 */
class DoPayKeyboardTask(private val activity: OrderDetailActivity, private val dialog: PayPwdInputDialog) : ()-> Unit {
    override fun invoke() {
        dialog.clear()
        activity.run { activity.openKeyboardDelay(200) }
    }
}
