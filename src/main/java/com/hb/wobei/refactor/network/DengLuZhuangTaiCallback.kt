/*
 * Handles a login-state request: the body becomes a BaseBean1 passed to callback, and network
 * failures invoke callback1 with no arguments instead of showing a toast. Both paths post
 * STOP_PROGRESS on the default EventBus when showProgress is set. With needToast set, a
 * success=false body goes to a toast and OK.checkCode, so neither lambda runs for it.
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

class DengLuZhuangTaiCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback1: () -> Unit,
    private val callback: (BaseBean1) -> Unit
) : StringCallback() {
    /**
     * callback1 runs before the call is cancelled and before progress is stopped, and it is the
     * only signal the caller gets on failure.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        callback1()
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
        if (needToast) {
            val jsonObject = JsonParser().parse(s)?.asJsonObject
            if (jsonObject != null && jsonObject.get("success")?.asBoolean == false) {
                val msg = jsonObject.get("msg")
                if (msg != null) {
                    // A code of "4004" hides the msg toast but not the STOP_PROGRESS post. A reply
                    // that lacks code still toasts, since null differs from "4004".
                    if (jsonObject["code"]?.asString != "4004") {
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
        val fromJson = AbstractActivity.gson.fromJson(s, BaseBean1::class.java)
        callback(fromJson)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
