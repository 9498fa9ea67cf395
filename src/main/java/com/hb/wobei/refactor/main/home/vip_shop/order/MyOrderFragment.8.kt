package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import kotlin.jvm.JvmStatic

@LayoutId(id = R.layout.fragment_my_order)
@Bus
class MyOrderFragment : HeBeiFragment() {
    var handler: TimeHandler? = null

    /**
     * 倒计时
     */
    inner class TimeThread : Thread(), BaseInterface {
        /**
         * Captured once at construction, so the fragment's handler must be set before the thread
         * is created or this throws; replacing it later does not affect a running thread.
         */
        private val handler: TimeHandler = this@MyOrderFragment.handler!!
        var isSleep: Boolean = false

        // Ticks once a second until the fragment asks the thread to stop
        override fun run() {
            // The loop body runs at least once, so one tick is sent even if stopping was already
            // requested.
            do {
                // Set only around the sleep, so other code can tell whether the thread is waiting.
                isSleep = true
                Thread.sleep(1000)
                isSleep = false
                val message = msg
                message.what = TIMETHREAD
                handler.sendMessage(message)
            } while (!needStopTimeThread)
        }
    }

    companion object {
        private val TIMETHREAD = 26214
        /**
         * Creates a new instance for the given tab index
         */
        @JvmStatic
        fun newInstance(index: Int): MyOrderFragment {
            // Passing the index through arguments keeps it available when the system recreates the
            // fragment.
            val fragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
