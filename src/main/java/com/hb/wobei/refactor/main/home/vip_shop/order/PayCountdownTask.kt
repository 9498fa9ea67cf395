/*
 * Background countdown for an unpaid order, treating payTime as milliseconds: each loop sleeps one
 * second, posts the remaining time as mm:ss to tvTop and tvTitleBlack on the UI thread, then
 * subtracts 1000. Once the value reaches zero or below, the activity is finished.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Process
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.DaiZhiFuDingDanXiangQing

class PayCountdownTask(val activity: OrderDetailActivity, val qing: DaiZhiFuDingDanXiangQing) : Runnable {
    override fun run() {
        Process.setThreadPriority(-20)
        var lastTime = qing.data.payTime.toLong()
        while (lastTime > 0) {
            Thread.sleep(1000)
            activity.runOnUiThread {
                with(activity) {
                    activity.findViewById<TextView>(R.id.tvTop)
                            .text = "剩余支付时间：${lastTime.fmtDate("mm:ss")}"
                    activity.findViewById<TextView>(R.id.tvTitleBlack)
                            .text = "剩余支付时间：${lastTime.fmtDate("mm:ss")}"
                }
            }
            lastTime -= 1000
        }
        activity.finish()
    }
}
