/*
 * A confirmation dialog for exchanges. Chained setters fill the title, content and both button
 * labels, and each returns the same dialog. The cancel button dismisses the dialog from
 * construction onward. clickNo binds its own cancel handler. clickYes and clickYes1 show the
 * dialog, bind the submit handler and return nothing, so either one must end the chain. clickNo
 * and clickYes1 post UPDATE_LIFE while a RightExchangeActivity is open, then dismiss and run the
 * callback.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * @anno 确认兑换弹窗
 */

@DialogInfo(width = 295, height = 245, layoutId = R.layout.dialog_confirm_exchange)
class ConfirmExchangeDialog(ctx: Context) : BaseDialog(ctx), MsgWhat {

    init {
        // Cancel works even when clickNo is never called.
        v(getDv(), R.id.btnCancel).click { dismiss() }
    }

    fun setTitle(title: String): ConfirmExchangeDialog {
        getDv().tv(R.id.tvTitle).text = title
        return this
    }

    fun setContent(content: String): ConfirmExchangeDialog {
        getDv().tv(R.id.tvContent).text = content
        return this
    }

    fun setLeftButtonText(text: String): ConfirmExchangeDialog {
        getDv().tv(R.id.btnCancel).text = text
        return this
    }

    fun setRightButtonText(text: String): ConfirmExchangeDialog {
        getDv().tv(R.id.btnSubmit).text = text
        return this
    }

    fun clickNo(callback: (Dialog) -> Unit): ConfirmExchangeDialog {
        v(getDv(), R.id.btnCancel).click {
            // The check matches by simple class name and runs at click time, not when the handler
            // is bound.
            if (AbstractActivity.actList.find { it.javaClass.simpleName == "RightExchangeActivity" } != null) {
                busPost { w(m, UPDATE_LIFE) }
            }
            dismiss()
            callback(this)
        }
        return this
    }

    /**
     * Shows the dialog before binding, so a submit click can only reach this handler once the
     * dialog is visible.
     */
    fun clickYes(callback: (Dialog) -> Unit) {
        show()
        v(getDv(), R.id.btnSubmit).click {
            dismiss()
            callback(this)
        }
    }

    fun clickYes1(callback: (Dialog) -> Unit) {
        show()
        v(getDv(), R.id.btnSubmit).click {
            // Same check as in clickNo, done through containActivity.
            if (AbstractActivity.containActivity("RightExchangeActivity")) busPost { w(m, UPDATE_LIFE) }
            dismiss()
            callback(this)
        }
    }
}
