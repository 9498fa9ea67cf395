/*
 * Handles the HTTP reply for a RechargeTip as an OkHttp StringCallback, ending any progress
 * indicator through an EventBus STOP_PROGRESS message when showProgress is set. On a transport
 * error it toasts a fixed network-error text and cancels the call. On a response with needToast
 * set, a success value of false sends the body to error handling. Otherwise it is parsed with
 * AbstractActivity.gson into a RechargeTip, passed to the lambda, and the elapsed times are
 * logged.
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

class RechargeTipCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val callback: ((rt: RechargeTip) -> Unit)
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
            // Example: {"success":false,"code":"500"} has no msg, so nothing is toasted and no
            // extra STOP_PROGRESS is posted, yet checkCode("500") still runs before the return.
            if (json != null && json.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val errMsg = json["msg"]
                if (errMsg != null) {
                    // Code 4004 skips only the toast.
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
        val rt: RechargeTip = AbstractActivity.gson.fromJson(s, RechargeTip::class.java)
        callback.invoke(rt)
        val time3 = System.currentTimeMillis()
        // With time1 = 1000, time2 = 1250 and time3 = 1300, this logs 250ms for the request and
        // 300ms in total, the extra 50ms being parsing and the lambda.
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
