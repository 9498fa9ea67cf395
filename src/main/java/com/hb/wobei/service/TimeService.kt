/*
 * Posts a Message to the default EventBus about once per second from the worker thread until the
 * shared companion flag is cleared.
 */
package com.hb.wobei.service

import android.app.IntentService
import android.content.Intent
import android.os.Message
import android.os.Process
import com.alverel.activity.BaseInterface
import org.greenrobot.eventbus.EventBus

class TimeService : IntentService("TimeServcie"), BaseInterface {


    companion object {
        /**
         * Read before each tick; setting it false ends the loop after the current cycle.
         */
        var IS_RUNNING_THREAD: Boolean = true
    }

    override fun onHandleIntent(intent: Intent?) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        while (IS_RUNNING_THREAD) {
            "执行了".logD("dasfsfsf")
            // Sleeping first delays the first post by one second.
            Thread.sleep(1000)
            val instenc = EventBus.getDefault()
            val msg = Message.obtain()
            msg.what = 343
            instenc.post(msg)
        }
    }

    override fun onDestroy() {
        "TimeService销毁了".logD("fsdfsdf")
        super.onDestroy()
    }
}
