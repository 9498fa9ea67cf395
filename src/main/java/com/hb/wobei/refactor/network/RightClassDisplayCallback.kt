/*
 * Receives the server reply for a RightClass display request and, as an OkHttp StringCallback,
 * turns it into a RightClass for the caller's lambda. Progress indicators are stopped by posting
 * STOP_PROGRESS messages to the default EventBus: from onError and onResponse when showProgress is
 * set, and from the failure branch whenever a msg is present. With needToast set, a false success
 * field means the msg may be toasted, the code is passed to OK.checkCode and the body is dropped.
 * Otherwise Gson parsing, the lambda call and two timing logs follow in that order.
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

class RightClassDisplayCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val callback: ((rc: RightClass) -> Unit)
) : StringCallback() {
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
        // Taken before any parsing, so the first timing log excludes parsing and the lambda.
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
                    // Server code 4004 suppresses the toast but the progress stop below still
                    // posts; missing "code" alongside "msg" still toasts.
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
        // Reached when needToast is false or when success was not false.
        val rc: RightClass = AbstractActivity.gson.fromJson(s, RightClass::class.java)
        callback.invoke(rc)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
