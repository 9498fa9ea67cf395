/*
 * Completes one OkHttpUtils request whose reply is a string. Both outcomes end any progress
 * indicator through a STOP_PROGRESS Message on the default EventBus. A transport error shows a
 * network toast and cancels the call. A reply goes through an optional failure check, which toasts
 * the server msg and calls OK.checkCode. A reply that passes the check is converted to BaseBean1
 * and delivered to callback, and the time taken is logged.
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

class CancelRechargeCallback(private val showProgress: Boolean,
                             private val needToast: Boolean,
                             private val url: String,
                             private val time1: Long,
                             private val callback: (BaseBean1) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        // time2 is read before any logging or parsing, so the first timing log covers only the
        // network round trip.
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }

        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // asJsonObject needs the body to be a JSON object, and any other body throws at this
            // point, so this check assumes every reply is an object.
            val json = JsonParser().parse(response).asJsonObject
            val success = json?.get("success")?.asBoolean
            if (success != null && !success) {
                Log.d("fsdgwew", "弹出了2")
                val text = json.get("msg")
                if (text != null) {
                    // code 4004 is handled by OK.checkCode without a toast
                    if (json.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(text.asString)
                    }
                    // This is posted even when showProgress is false, and it is skipped when msg
                    // is absent.
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                json?.get("code")?.let {
                    OK.checkCode(it.asString)
                }
                // Returning here also skips the timing logs, so failed replies are never timed.
                return
            }
        }
        val bean = AbstractActivity.gson.fromJson(response, BaseBean1::class.java)
        callback.invoke(bean)
        val time3 = System.currentTimeMillis()

        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
