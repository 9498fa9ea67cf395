/*
 * Shows a fixed-size confirmation dialog with two exchange values that cannot be closed by tapping
 * outside. The cancel button dismisses it, and the yes button runs a callback.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_dui_huan_ka, width = 295, height = 425)
class DuiHuanKaDialog(ctx: Context) : BaseDialog(ctx) {

    init {
        setCanceledOnTouchOutside(false)
        dv.v(R.id.btnCancel).click {
            dismiss()
        }
    }

    fun setOnYesClick(exchange: String, hebei: String, callback: () -> Unit) {
        show()
        dv.tv(R.id.tvExchange).text = exchange
        dv.tv(R.id.tvHebei).text = hebei
        // This handler only runs the callback and leaves the dialog open. Each call to
        // setOnYesClick replaces the previous handler.
        dv.v(R.id.btnYes).click {
            callback.invoke()
        }
    }

}
