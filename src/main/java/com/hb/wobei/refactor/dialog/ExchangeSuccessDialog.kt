/*
 * Shows the vipcardTip of a QuanMaDuiHuan.Data in a fixed-size dialog. setData fills the content
 * text, and the yes button, bound once at construction, hands CLEAR_CODE_INPUT to bp and then
 * closes the dialog.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.QuanMaDuiHuan
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(
    layoutId = R.layout.dialog_exchange_success,
    height = 275,
    width = 295
)
class ExchangeSuccessDialog(ctx: Context) : BaseDialog(ctx), MsgWhat {

    init {
        v(dv, R.id.btnYes).click {
            bp {
                m w CLEAR_CODE_INPUT
            }
            dismiss()
        }
    }

    /**
     * Returns the dialog itself so a call such as show() can be chained; each call overwrites the
     * content text.
     */
    fun setData(data: QuanMaDuiHuan.Data): Dialog = apply {
        tv(dv, R.id.tvContent) txt data.vipcardTip
    }

}
