/*
 * Dialog callback that creates an order for this right and passes the dialog on for
 * CreateRightOrderHandler to dismiss.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.app.Dialog
import com.hb.wobei.refactor.network.Req

internal class GoToPayDialogHandler(val activity: RightDetailActivity, private val id: Int) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        Req.createRightOrder(CreateRightOrderHandler(this, dialog), id, activity.isEnterprise)
    }
}
