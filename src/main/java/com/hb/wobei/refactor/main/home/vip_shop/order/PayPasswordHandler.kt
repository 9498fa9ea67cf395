/*
 * Receives the password typed into the pay-password dialog and sends the password-based payment
 * confirmation for the current order, address and goods.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.app.Dialog
import com.hb.wobei.refactor.dialog.PayPwdInputDialog
import com.hb.wobei.refactor.network.Req

class PayPasswordHandler(
    val payWay: PayWayHandler,
    val dialog: PayPwdInputDialog
) : (Dialog, String) -> Unit {
    override fun invoke(d: Dialog, password: String) {
        // It passes itself and the input dialog `d` to the result handler. That handler needs
        // `payWay` and the original `PayPwdInputDialog` to navigate on success or reopen input on
        // failure.
        Req.que_ren_zhi_fu_he_bei(
            payWay.activity.orderId,
            payWay.activity.getAddressId(payWay.activity),
            payWay.activity.goodsId,
            password,
            PayPasswordResultHandler(this, d)
        )
    }
}
