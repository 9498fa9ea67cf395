/*
 * A small dialog with a content text and one button. content and clickReInput return the dialog
 * for chaining. clickReInput shows the dialog and wires the button to dismiss it before running
 * the callback.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.view.View
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_password_reinput, width = 240, height = 120)
class PasswordReInputDialog(ctx: Context) : BaseDialog(ctx) {

    fun clickReInput(callback: () -> Unit): PasswordReInputDialog {
        this@PasswordReInputDialog.show()
        dv.v(R.id.tvDone).click(ReInputClick(callback))
        return this
    }

    private inner class ReInputClick(private val callback: () -> Unit) : (View) -> Unit {
        override fun invoke(it: View) {
            this@PasswordReInputDialog.dismiss()
            callback()
        }
    }

    fun content(txt: String): PasswordReInputDialog {
        dv.tv(R.id.tvContent).txt(txt)
        return this@PasswordReInputDialog
    }

    /**
     * Returns Unit, so it must end a call chain.
     */
    fun btn(txt: String) {
        dv.tv(R.id.tvDone).txt(txt)
    }
}
