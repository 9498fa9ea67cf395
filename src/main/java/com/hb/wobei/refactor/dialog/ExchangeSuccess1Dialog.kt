/*
 * Shows a fixed-size success dialog filled from an exchange result: the card type plus one
 * ticket's name and expiry. The yes button closes it after sending a clear-input message.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.QuanMaDuiHuan
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_exchange_success1, width = 295, height = 375)
class ExchangeSuccess1Dialog(ctx: Context) : BaseDialog(ctx), MsgWhat {

    init {
        dv.v(R.id.btnYes).click {
            // Ask listeners to clear the code input before closing
            bp { m.w(CLEAR_CODE_INPUT) }
            dismiss()
        }
    }

    /**
     * Only fills the text views and returns this dialog without showing it.
     */
    fun setData(data: QuanMaDuiHuan.Data): Dialog = this.apply {
        dv.tv(R.id.tvCardType).txt(data.vipcardTip)
        // The tickets list must not be empty, because index 0 is read unchecked. Any tickets after
        // the first are ignored.
        dv.tv(R.id.tv1).txt(data.tickets[0].name)
        dv.tv(R.id.tv2).txt(data.tickets[0].expiry)
    }

}
