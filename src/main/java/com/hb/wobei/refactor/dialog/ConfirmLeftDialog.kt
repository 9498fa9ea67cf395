/*
 * A payment countdown dialog for an unpaid order. A background thread lowers time by 1000 once per
 * second. On each tick it rewrites the tv2 message on the UI thread. Once time drops below zero,
 * it dismisses the dialog and runs onTimeOver on the UI thread. ctx must be an Activity.
 */
package com.hb.wobei.refactor.dialog

import android.app.Activity
import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * @anno 支付倒计时时间业务弹窗
 */
@DialogInfo(width = 295, height = 214, layoutId = R.layout.dialog_confirm_left)
class ConfirmLeftDialog(val ctx: Context, var time: String, val onTimeOver: () -> Unit) : BaseDialog(ctx) {

    var text = ""
    @Volatile
    var stopFlag = false

    init {
        Thread(Runnable {
            while (!stopFlag) {
                Thread.sleep(1000)
                // Checked again after the sleep, so a stop or a finishing activity during that
                // second skips the update and ends the thread.
                if (stopFlag || (ctx as Activity).isFinishing) return@Runnable
                time = (time.toLong() - 1000).getS()
                if (time.toLong() < 0) {
                    dismiss()
                    (ctx as Activity).runOnUiThread { onTimeOver() }
                    return@Runnable
                }
                text = "您的订单在${time.fmtDate("mm:ss")}内未支付将被取消，请尽快完成支付"
                (ctx as Activity).runOnUiThread {
                    getDv().tv(R.id.tv2).text = text
                }
            }
        }).start()

        v(getDv(), R.id.tvNo).click { dismiss() }
        v(getDv(), R.id.btnSubmit).click {
            // Set before dismissing, so the thread exits at its next check.
            stopFlag = true
            dismiss()
            (ctx as Activity).finish()
        }
    }
}
