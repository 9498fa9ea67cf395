/*
 * Turns a response body into a HeBeiBalance and passes it to callback, unless the body reports
 * failure and needToast is set. Network errors only show a toast and, with showProgress, post
 * STOP_PROGRESS over EventBus; callback is not called then.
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
 * time1 is the caller's start timestamp; both elapsed times logged at the end count from it.
 */
class HeBeiBalanceCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    val callback: (HeBeiBalance) -> Unit
) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        //弹 出toast提示，网络异常
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault()
                .post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time3 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault()
                .post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        // With needToast false the success flag is never read, so a failure body is parsed by Gson
        // like any other.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val json = JsonParser().parse(response).asJsonObject
            if (json?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                json["msg"]?.let {
                    // Code 4004 suppresses only the toast; STOP_PROGRESS below is still posted,
                    // even when showProgress is false.
                    if (json["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault()
                        .post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                // checkCode runs whether or not msg was present.
                json["code"]?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val result = AbstractActivity.gson.fromJson(response, HeBeiBalance::class.java)
        callback.invoke(result)
        val time2 = System.currentTimeMillis()
        Log.d("OK_TIME1", "$url" + "请求耗时" + (time3 - time1) + "ms")
        Log.d("OK_TIME2", "$url" + "总共耗时 " + (time2 - time1) + "ms")
    }

}
