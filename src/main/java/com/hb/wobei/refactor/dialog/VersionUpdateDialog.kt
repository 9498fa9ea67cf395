/*
 * Version update dialog. Each clickYes and clickNo variant shows the dialog and binds a button.
 * The hint/content overload keeps the dialog open when yes is pressed and hands it to the
 * callback. The callback can then drive download feedback through setProgress,
 * showProgressTextView and showProgressText on the same instance.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * R.id.tvNo 是取消或者拒绝
 * R.id.tvYes 是确定或者接受
 */
@DialogInfo(width = 250, height = 280, layoutId = R.layout.dialog_version_update)
class VersionUpdateDialog(ctx: Context) : BaseDialog(ctx) {

    init {
        dv.v(R.id.tvNo).click { dismiss() }
    }

    fun clickYes(callback: () -> Unit) {
        show()
        dv.v(R.id.tvYes).click {
            dismiss()
            callback()
        }
    }


    fun clickYes(hint: String, content: String, callback: (mgr: VersionUpdateDialog) -> Unit): VersionUpdateDialog {
        show()
        dv.tv(R.id.tvMain).text = hint
        dv.tv(R.id.tvUpdateContent).text = content
        // No dismiss here, unlike the other overload, so the dialog stays visible while progress
        // is updated through the passed instance.
        dv.v(R.id.tvYes).click {
            callback(this)
        }
        return this
    }

    /**
     * Replaces the init handler for tvNo, and still dismisses before running the callback.
     */
    fun clickNo(callback: (mgr: Dialog) -> Unit) {
        show()
        dv.v(R.id.tvNo).click {
            dismiss()
            callback(this)
        }
    }

    /**
     * The value is read against the ProgressBar's max, which defaults to 100 unless the layout
     * sets another.
     */
    fun setProgress(progress: Int): VersionUpdateDialog {
        dv.view<ProgressBar>(R.id.pbUpdate).progress = progress
        return this
    }

    fun showProgressTextView() {
        dv.tv(R.id.tvProgress).show()
    }

    fun showProgressText(text: String) {
        // Appends the percent sign itself, so passing "42" shows "正在下载：42%".
        dv.tv(R.id.tvProgress).text = "正在下载：${text}%"
    }
}
