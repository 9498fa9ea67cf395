package com.hb.wobei.refactor.main.pay

import android.widget.TextView
import com.hb.wobei.R
import kotlin.jvm.internal.Ref

/**
 * Refreshes the remaining payment time every second and finishes the activity
 * once the time has run out.
 */
internal class CountDownTask(private val activity: PayActivity,private val date: Ref.LongRef) :
    Runnable {


    /**
     * Posted to the UI thread once per second, so it only reads the shared remaining time and
     * never changes it.
     */
    class Tick(private val task: CountDownTask): Runnable {

        override fun run() {
            if (task.activity.fromVipLife || task.activity.fromRecharge) {
                val timerText = "支付剩余时间 ${task.activity.fmtDate(
                    task.date.element,
                    "mm:ss"
                )}"
                task.activity.findViewById<TextView>(R.id.tvRemainingTimeOfPayment).text =
                    timerText
            } else {
                task.activity.findViewById<TextView>(R.id.tvCountDown).text = "支付剩余时间 ${task.activity.fmtDate(
                    task.date.element,
                    "mm:ss"
                )}"
            }
        }
    }

    override fun run() {
        // Loops until the time has run out or the activity is finishing or destroyed.
        while (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(Tick(this))
            Thread.sleep(1000)
            date.element -= 1000
            if (date.element <= 0) {
                activity.finish()
                return
            }
        }
    }
}
