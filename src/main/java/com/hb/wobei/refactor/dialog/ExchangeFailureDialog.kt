/*
 * Shows a fixed-size failure dialog with an error message. Its yes button only dismisses it.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_exchange_failure, width = 295, height = 250)
class ExchangeFailureDialog(ctx: Context) : BaseDialog(ctx) {

    init {
        dv.v(R.id.btnYes).click {
            dismiss()
        }
    }

    /**
     * Returns this same dialog, so callers can set the message and then chain a call such as
     * show().
     */
    fun setErrorMsg(msg: String): ExchangeFailureDialog = this.apply {
        dv.tv(R.id.tvErrorMsg).txt(msg)
    }

}
