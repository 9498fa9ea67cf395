/*
 * Creates an order for this right, but sends the result to PaymentOrderHandler; the dialog is not
 * dismissed here.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.app.Dialog
import com.hb.wobei.refactor.network.Req

internal class GoToPayPaymentHandler(val activity: RightDetailActivity, private val id: Int) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        Req.createRightOrder(PaymentOrderHandler(this), id, activity.isEnterprise)
    }
}
