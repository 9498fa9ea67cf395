/*
 * Turns the JSON reply of one OkHttp request into a VipPurchase and passes it to callback. Each
 * outcome begins by posting a STOP_PROGRESS Message on the default EventBus if showProgress is
 * set. onError then toasts a network-error text and cancels the call. With needToast on, a reply
 * carrying success false is toasted unless its code is "4004", its code goes to OK.checkCode, and
 * callback is skipped.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class VipPurchasePageCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (VipPurchase) -> Unit) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            val eventBus = EventBus.getDefault()
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            eventBus.post(msg)
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            val eventBus = EventBus.getDefault()
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            eventBus.post(msg)
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // JsonParser builds a tree only to read success, msg and code; Gson parses the same
            // body again at the end for callback.
            val jo = JsonParser().parse(response)?.asJsonObject
            val success = jo?.get("success")?.asBoolean
            if (success == false) {
                Log.d("fsdgwew", "弹出了2")
                // success is only set when jo is present
                jo!!.get("msg")?.let {
                    if (jo.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    val eventBus = EventBus.getDefault()
                    val msg = Message.obtain()
                    msg.what = MsgWhat.STOP_PROGRESS
                    eventBus.post(msg)
                }
                // The return sits outside the msg block, so a success false reply stops here even
                // when it has no msg and nothing was shown.
                jo.get("code")?.let { OK.checkCode(it.asString) }
                return
            }
        }
        callback.invoke(AbstractActivity.gson.fromJson<VipPurchase>(response, VipPurchase::class.java))
        val time3 = System.currentTimeMillis()
        // Both durations start at time1, so the gap between OK_TIME1 and OK_TIME2 is the cost of
        // Gson parsing plus callback; 180 ms and 240 ms mean 60 ms there.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
