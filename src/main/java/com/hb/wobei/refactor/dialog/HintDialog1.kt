/*
 * Same confirm flow as HintDialog, but on the dialog_hint1 layout, and clickNo also shows the
 * dialog. Either method can therefore open it. Calling both means show() runs twice.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(
    layoutId = R.layout.dialog_hint1,
    height = 180,
    width = 300
)
class HintDialog1(ctx: Context) : BaseDialog(ctx) {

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
     * The only method here that returns the dialog. Binding the yes button after show() means its
     * handler is attached only once the dialog is visible.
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
     * Returns Unit, so nothing can be chained after it; callback runs only after dismiss().
     */
    fun clickNo(callback: () -> Unit) {
        this.show()
        v(dv, R.id.tvNo).click {
            dismiss()
            callback.invoke()
        }
    }

}
