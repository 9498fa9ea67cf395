/*
 * Shows a version update prompt; each clickYes or clickNo call shows it, hideCloseBtn(2) hides the
 * close button, and setProgress swaps the confirm button for a progress bar.
 */
package com.hb.wobei.refactor.dialog

import android.view.View
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.hb.wobei.R
import com.alverel.activity.AbstractActivity
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * 版本更新
 */
@DialogInfo(width = 295, height = 452, layoutId = R.layout.dialog_version_update_new)
class NewVersionUpdateDialog(ctx: Context): BaseDialog(ctx) {
    init {
        v(getDv(), R.id.ivClose).click {
            dismiss()
        }
        setOnDismissListener {
            // With the close button hidden, any dismissal finishes WelcomeActivity and the host; a
            // non-Activity ctx would throw ClassCastException here.
            if (!canSee(v(getDv(), R.id.ivClose))) {
                AbstractActivity.finishActivityByName("WelcomeActivity")
                (ctx as Activity).finish()
            }
        }
    }

    /**
     * Only type 2 hides the button; any other value leaves the dialog closable.
     */
    fun hideCloseBtn(type: Int) = this.apply {
        if (type == 2) {
            gone(v(getDv(), R.id.ivClose))
        }
    }

    /**
     * Dismisses before the callback, which also runs the dismiss listener set in init.
     */
    fun clickYes(callback: () -> Unit) {
        show()
        v(getDv(), R.id.tv1).click {
            dismiss()
            callback()
        }
    }

    /**
     * Shows "V" plus version, so "2.1" reads "V2.1"; returns this so the caller can later call
     * setProgress.
     */
    fun clickYes(version: String, content: String, callback: (NewVersionUpdateDialog) -> Unit): NewVersionUpdateDialog {
        show()
        tv(getDv(), R.id.tvUpdateContent).text = content
        tv(getDv(), R.id.tvVersion).text = "V" + version
        v(getDv(), R.id.tv1).click {  // 可自己处理dismiss()
            callback(this)
        }
        return this
    }

    fun clickNo(callback: (Dialog) -> Unit) {
        show()
        v(getDv(), R.id.ivClose).click {
            dismiss()
            callback(this)
        }
    }

    fun setProgress(progress: Int) = this.apply {
        hide(v(getDv(), R.id.tv1))
        getDv().view<View>(R.id.pbUpdate).showIfNot()
        (getDv().view(R.id.pbUpdate) as ProgressBar).progress = progress
    }
}
