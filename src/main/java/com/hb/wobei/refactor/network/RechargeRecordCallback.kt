/*
 * Delivers a RechargeRecord parsed from a response body to the caller's lambda, as an OkHttp
 * StringCallback. Both onError and onResponse end the progress indicator by posting a Message with
 * what STOP_PROGRESS on the default EventBus, but only when showProgress is set. When needToast is
 * set, a body whose success field is false is reported instead of parsed: its msg may be toasted,
 * its code goes to OK.checkCode and the lambda is never called. Any other body goes through
 * AbstractActivity.gson, and then the time taken is logged against time1.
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

class RechargeRecordCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val callback: ((rr: RechargeRecord) -> Unit)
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
            // Only an explicit false marks a failure; a true or missing success field falls
            // through to parsing.
            if (json != null && json.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val errMsg = json["msg"]
                if (errMsg != null) {
                    // Code 4004 gets no toast but still ends the progress bar.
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
                // Returning here keeps a failed body from reaching Gson and the lambda.
                return
            }
        }
        val rr: RechargeRecord = AbstractActivity.gson.fromJson(s, RechargeRecord::class.java)
        callback.invoke(rr)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
