/*
 * Turns the string body of an HTTP request into a BaseBean5 and passes it to the caller's lambda.
 * On error or response, a STOP_PROGRESS message goes out on the default EventBus if showProgress
 * is true. When needToast is true, a body with success false is toasted, sent to OK.checkCode and
 * never reaches the lambda. time1 marks the request start, and the duration logs use it.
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

class XiaDanCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (BaseBean5) -> Unit
) : StringCallback() {

    /**
     * A network failure shows a fixed error toast and cancels the call, and the lambda is not
     * called.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(
                Message.obtain().apply {
                    what = MsgWhat.STOP_PROGRESS
                })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress)
            EventBus.getDefault().post(
                Message.obtain().apply {
                    what = MsgWhat.STOP_PROGRESS
                })
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        // With needToast false, or when success is absent, every body goes to gson and the lambda,
        // including failure bodies.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val parse = JsonParser().parse(response)
            val isSuccess = parse?.asJsonObject?.get("success")?.asBoolean
            if (isSuccess != null && !isSuccess) {
                Log.d("fsdgwew", "弹出了2")
                val msg = parse.asJsonObject.get("msg")
                if (msg != null) {
                    // "4004" suppresses the toast but not the STOP_PROGRESS post.
                    if (parse.asJsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    // This post does not check showProgress, so with showProgress true the failure
                    // path posts STOP_PROGRESS a second time.
                    EventBus.getDefault().post(
                        Message.obtain().apply {
                            what = MsgWhat.STOP_PROGRESS
                        })
                }
                // It returns before deserializing, so the lambda never sees a failed body.
                parse.asJsonObject.get("code")?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val t = AbstractActivity.gson.fromJson(response, BaseBean5::class.java)
        callback(t)
        val time3 = System.currentTimeMillis()
        // Given time1=500, time2=800 and time3=820, it logs 300ms for the request and 320ms in
        // total.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
