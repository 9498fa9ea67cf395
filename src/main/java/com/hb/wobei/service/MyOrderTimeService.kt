package com.hb.wobei.service

import android.app.IntentService
import android.content.Intent
import android.os.Message
import org.greenrobot.eventbus.EventBus

/**
 * The system creates the instance; the loop never returns, so this worker thread stays
 * busy for good.
 */
class MyOrderTimeService : IntentService("MyOrderTimeService") {
    override fun onHandleIntent(intent: Intent?) {
        // Posts a message with what = 343 once per second, forever
        while (true) {
            // Sleeping before posting delays the first tick by one second.
            Thread.sleep(1000)
            EventBus.getDefault().post(Message.obtain().apply {
                what = 343
            })
        }
    }
}
