/*
 * Parses a response into a RightDetail for the caller's lambda, as an OkHttp StringCallback. Any
 * progress indicator is ended through an EventBus STOP_PROGRESS message at the start of onError
 * and onResponse when showProgress is set. With needToast set, a body whose success is false is
 * handled as a server error, and the method returns without calling the lambda. Other bodies are
 * parsed with AbstractActivity.gson and delivered, followed by two timing logs measured from
 * time1.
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

class RightDetailCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val callback: ((rd: RightDetail) -> Unit)
) : StringCallback() {
    /**
     * Cancels the call only when it is non-null; no lambda call follows an error.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        // 结束进度条
        if (showProgress) {
            val m = Message.obtain()
            m.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(m)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        // 结束进度条
        if (showProgress) {
            val m = Message.obtain()
            m.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(m)
        }
        // 如果需要提示错误信息
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val json = JsonParser().parse(s)?.asJsonObject
            if (json != null && json.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val errMsg = json["msg"]
                if (errMsg != null) {
                    // Example: success false, msg present and code "4004" gives no toast, but
                    // STOP_PROGRESS is still posted and checkCode("4004") still runs; a body with
                    // msg but no code is toasted.
                    if (json["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(errMsg.asString)
                    }
                    // 结束进度条
                    val m = Message.obtain()
                    m.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(m)
                }
                // 检查code
                val code = json["code"]
                if (code != null) {
                    OK.checkCode(code.asString)
                }
                return
            }
        }
        val rd: RightDetail = AbstractActivity.gson.fromJson(s, RightDetail::class.java)
        callback.invoke(rd)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
