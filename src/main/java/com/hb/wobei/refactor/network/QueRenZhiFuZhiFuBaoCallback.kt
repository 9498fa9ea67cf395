/*
 * Parses the JSON body of one request into an AliPay object and delivers it to the caller's
 * callback. Both onError and onResponse post a MsgWhat.STOP_PROGRESS Message on the default
 * EventBus first when showProgress is set, so a listening progress view can close. With needToast
 * set, a body whose success is false is reported through a toast and OK.checkCode and stops before
 * parsing. time1 marks the request start and feeds only the duration logs.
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

/**
 * time1 is expected to be a System.currentTimeMillis reading from before the request, as both
 * logged durations subtract it.
 */
class QueRenZhiFuZhiFuBaoCallback(val showProgress: Boolean, val needToast: Boolean, val url: String, val time1: Long, val callback: (data: AliPay) -> Unit) : StringCallback() {
    /**
     * No AliPay reaches the callback on a transport error; only the fixed toast and optional
     * progress stop follow the cancel.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        // If needToast is false, success is ignored and every body is converted to AliPay and
        // passed on.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonObject = JsonParser().parse(response)?.asJsonObject
            val success = jsonObject?.get("success")?.asBoolean
            // An absent success field leaves this null, so the body is parsed as if it had
            // succeeded.
            if (success != null) {
                if (!success) {
                    Log.d("fsdgwew", "弹出了2")
                    val msg = jsonObject?.get("msg")
                    if (msg != null) {
                        val code = jsonObject!!.get("code")?.asString
                        // Code 4004 mutes just the toast; the stop event and OK.checkCode still
                        // follow. A body without code yields null here and is toasted.
                        if (code != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        // This stop is posted for any failure with a msg field, even when
                        // showProgress is false.
                        val msgw = Message.obtain()
                        msgw.what = MsgWhat.STOP_PROGRESS
                        EventBus.getDefault().post(msgw)
                    }
                    val code = jsonObject?.get("code")
                    if (code != null) {
                        OK.checkCode(code.asString)
                    }
                    // Ending here keeps a success false body from being turned into AliPay.
                    return
                }
            }

        }

        val data = AbstractActivity.gson.fromJson(response, AliPay::class.java)
        this.callback(data)
        // Read after the callback, time3 makes OK_TIME2 include callback work; time1 0, time2 120
        // and time3 150 would log 120 ms and 150 ms.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", "${url}总共耗时 " + (time3 - time1) + "ms")
    }
}
