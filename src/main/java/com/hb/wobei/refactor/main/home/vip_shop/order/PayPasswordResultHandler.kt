/*
 * Handles the server reply to a password payment. On success it closes the dialog, opens the order
 * detail in the awaiting-shipment state, and finishes this screen. On failure it shows the server
 * message with a re-enter option.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.app.Dialog
import com.hb.wobei.refactor.dialog.PasswordReInputDialog
import com.hb.wobei.refactor.network.BaseBean3

class PayPasswordResultHandler(
    private val passwordHandler: PayPasswordHandler,
    private val d: Dialog
) : (BaseBean3) -> Unit {
    override fun invoke(result: BaseBean3) {
        val activity = passwordHandler.payWay.activity
        if (result.success) {
            // The flag is set before `finish()`, so the activity can read it while it is being
            // torn down.
            activity.hebeiPaySuccess = true
            d.dismiss()
            OrderDetailActivity.go(
                activity,
                activity.getS(result.data.orderId),
                OrderDetailActivity.ORDER_TAG.DAI_FA_HUO
            )
            activity.bp(DoPayMessageTask(activity))
            activity.finish()
        } else {
            // On failure the password dialog is not dismissed. Re-enter runs `DoPayKeyboardTask`
            // with the original input dialog.
            val reInputDialog = PasswordReInputDialog(activity)
            reInputDialog
                .clickReInput(DoPayKeyboardTask(activity, passwordHandler.dialog))
                .content(result.msg)
                .btn("确定")
        }
    }
}
