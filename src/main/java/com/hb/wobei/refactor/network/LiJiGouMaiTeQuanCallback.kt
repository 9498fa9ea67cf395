/*
 * Parses the JSON body of one OkHttp request into BaseBean1 for callback, in a fixed order. It
 * posts STOP_PROGRESS on the default EventBus when showProgress is set, logs the body, and
 * optionally screens out a success false reply. Then it parses, invokes callback and logs timings
 * against the caller's time1. onError shows a network-error toast, cancels the call and stops
 * progress; callback is never invoked there.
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

class LiJiGouMaiTeQuanCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (BaseBean1) -> Unit) : StringCallback() {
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
        // The check runs only when needToast is set; without it a success false body is still
        // parsed into BaseBean1 and delivered to callback.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // parse throws on malformed text and asJsonObject throws if the top level is not an
            // object, so such bodies end onResponse here with an exception.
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
                // Returning here keeps callback and the timing logs from running for a rejected
                // reply, even when msg was absent and nothing was toasted.
                jo.get("code")?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val data = AbstractActivity.gson.fromJson<BaseBean1>(response, BaseBean1::class.java)
        callback.invoke(data)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
