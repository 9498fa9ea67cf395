/*
 * A confirmation dialog whose size and layout come from its annotation: the no button only
 * dismisses it.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.view.View
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(width = 295, height = 220, layoutId = R.layout.dialog_quit_login)
class QuitLoginDialog(val ctx: Context) : BaseDialog(ctx) {

    init {
        v(dv, R.id.tvNo).click {
            dismiss()
        }
    }

    /**
     * Shows the dialog and binds yes to dismiss first, then run callback.
     */
    fun clickYes(callback: () -> Unit) {
        show()
        v(dv, R.id.tvYes).click {
            dismiss()
            callback()
        }
    }
}
