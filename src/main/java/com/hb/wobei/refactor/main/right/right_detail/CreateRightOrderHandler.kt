/*
 * Handles a newly created right order: dismisses the dialog that GoToPayDialogHandler passed in,
 * then opens CardDetailActivity for the returned order id.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.app.Dialog
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.network.Order

internal class CreateRightOrderHandler(val handler: GoToPayDialogHandler, private val dialog: Dialog) : (Order) -> Unit {
    override fun invoke(it: Order) {
        dialog.dismiss()

        handler.activity.bp { handler.activity.w(handler.activity.msg, handler.activity.UPDATE_ME) }
        handler.activity.run {
            startActivity<CardDetailActivity>("first" to true, "id" to it.data.orderId)
        }
        // The detail activity finishes after the new screen is started, so back navigation skips
        // it.
        handler.activity.finish()
    }
}
