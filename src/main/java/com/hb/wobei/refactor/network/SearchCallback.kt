/*
 * Turns the string body of a search request into a Search and passes it to the caller's lambda.
 * When showProgress is set, both the error path and the response path post a STOP_PROGRESS Message
 * on the default EventBus so the progress indicator can close. When needToast is set, a body whose
 * success is false is handled here and the lambda is skipped. startTime only feeds the timing
 * logs.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * 搜索接口回调
 */
class SearchCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val startTime: Long, private val callback: (Search) -> Unit) : StringCallback() {
    /**
     * On a transport failure the lambda is never called, so the caller receives no Search.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        // This time is read before any parsing, so OK_TIME1 measures only the time until the
        // response arrived.
        val end = System.currentTimeMillis()
        if (showProgress) {
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val baseBean = JsonParser().parse(s)?.asJsonObject
            val success = baseBean?.get("success")?.asBoolean
            if (success != null) {
                if (!success!!) {
                    Log.d("fsdgwew", "弹出了2")
                    val msg: JsonElement? = baseBean!!.get("msg")
                    if (msg != null) {
                        // Code 4004 suppresses the toast but still stops progress and still goes
                        // through checkCode.
                        if (baseBean.get("code")?.asString != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        // This is posted whenever msg exists, even if showProgress is false.
                        val message = Message.obtain()
                        message.what = MsgWhat.STOP_PROGRESS
                        EventBus.getDefault().post(message)
                    }
                    val code: JsonElement? = baseBean.get("code")
                    if (code != null) {
                        OK.checkCode(code.asString)
                    }
                    return
                }
            }
        }
        // Without needToast, failed bodies are also parsed and handed to the lambda.
        val t = AbstractActivity.gson.fromJson(s, Search::class.java)
        callback(t)
        val end2 = System.currentTimeMillis()
        // Example: startTime 1000, end 1250 and end2 1300 log 250 ms and 300 ms. The difference is
        // the parsing plus the lambda.
        Log.d("OK_TIME1", url + "请求耗时" + (end - startTime) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (end2 - startTime) + "ms")
    }
}
