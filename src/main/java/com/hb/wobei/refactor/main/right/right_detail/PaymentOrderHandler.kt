/*
 * Opens PayActivity for the order id that createRightOrder returns, passing 1; the detail activity
 * stays open.
 */
package com.hb.wobei.refactor.main.right.right_detail

import com.hb.wobei.refactor.main.pay.PayActivity
import com.hb.wobei.refactor.network.Order

internal class PaymentOrderHandler(val handler: GoToPayPaymentHandler) : (Order) -> Unit {
    override fun invoke(it: Order) {
        PayActivity.start(handler.activity, it.data.orderId, 1)
    }
}
