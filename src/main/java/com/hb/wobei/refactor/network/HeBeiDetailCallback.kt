/*
 * Parses a response body into a HeBeiDetail for callback, or, when needToast is set and success is
 * false, reports the failure instead of parsing. Progress is closed through an EventBus
 * STOP_PROGRESS message on both the error and response paths when showProgress is set.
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

class HeBeiDetailCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    val callback: (HeBeiDetail) -> Unit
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

        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // Expects the body to be a JSON object when needToast is set; asJsonObject throws for
            // anything else.
            val json = JsonParser().parse(response).asJsonObject
            if (json?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                // Without msg no toast and no extra STOP_PROGRESS are posted, but checkCode below
                // still runs.
                json["msg"]?.let {
                    if (json["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    // On a failure with showProgress set, this is the second STOP_PROGRESS for the
                    // same response.
                    EventBus.getDefault()
                        .post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                json["code"]?.let { OK.checkCode(it.asString) }
                return
            }
        }
        // Reached when needToast is false or success is true or absent.
        val result = AbstractActivity.gson.fromJson(response, HeBeiDetail::class.java)
        callback.invoke(result)
        val time2 = System.currentTimeMillis()
        Log.d("OK_TIME1", "$url" + "请求耗时" + (time3 - time1) + "ms")
        Log.d("OK_TIME2", "$url" + "总共耗时 " + (time2 - time1) + "ms")
    }

}
