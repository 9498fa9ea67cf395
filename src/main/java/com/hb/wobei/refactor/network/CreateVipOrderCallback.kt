/*
 * Turns the string body of a VIP-order request into a VipOrder and passes it to the caller's
 * lambda. It stops a progress indicator by posting STOP_PROGRESS messages on the default EventBus.
 * When needToast is set, onResponse first screens the body for success=false and sends such
 * replies to a toast and OK.checkCode instead of the lambda.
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

class CreateVipOrderCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (VipOrder) -> Unit
) : StringCallback() {
    /**
     * On network failure the lambda is never called, so the caller only sees the toast and the
     * progress stop.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        // With needToast false, a success=false body still reaches callback. A missing success
        // field also falls through to callback, because the null-safe chain gives null, which is
        // not false.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonObject = JsonParser().parse(s)?.asJsonObject
            if (jsonObject != null && jsonObject.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val msg = jsonObject.get("msg")
                if (msg != null) {
                    if (jsonObject["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                val code = jsonObject.get("code")
                code?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val fromJson = AbstractActivity.gson.fromJson<VipOrder>(s, VipOrder::class.java)
        callback(fromJson)
        val time3 = System.currentTimeMillis()
        // Example: time1=1000, time2=1250 and time3=1300 log 250ms to the response and 300ms in
        // total, and the extra 50ms is the time spent parsing and running the callback.
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
