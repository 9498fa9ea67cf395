/*
 * Confirm dialog whose no button dismisses from construction onward. The clickYes overloads show
 * the dialog and bind a yes handler that dismisses and then runs the callback. clickNo rebinds the
 * no button without showing anything.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(
    layoutId = R.layout.dialog_hint,
    height = 180,
    width = 300
)
class HintDialog(ctx: Context) : BaseDialog(ctx) {

    init {
        v(dv, R.id.tvNo).click {
            dismiss()
        }
    }

    fun clickYes(callback: () -> Unit) {
        this.show()
        v(dv, R.id.btnYes).click {
            dismiss()
            callback.invoke()
        }
    }
    
    /**
     * Sets tvMain to hint after show() and returns the dialog, so clickNo can be chained to it.
     */
    fun clickYes(hint: String, callback: () -> Unit) = apply {
        this.show()
        tv(dv, R.id.tvMain).setText(hint)
        v(dv, R.id.btnYes).click {
            dismiss()
            callback.invoke()
        }
    }

    /**
     * Does not call show(), so on its own the dialog stays hidden; pair it with clickYes.
     */
    fun clickNo(callback: () -> Unit) = apply {
        v(dv, R.id.tvNo).click {
            dismiss()
            callback.invoke()
        }
    }

}
