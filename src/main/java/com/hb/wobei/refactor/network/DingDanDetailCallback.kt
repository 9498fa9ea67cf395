/*
 * Deserialises a string response into DingDanDetail with Gson and hands it to the callback lambda.
 * It posts a STOP_PROGRESS Message on EventBus so a progress display can end. With needToast set,
 * a "success" of false sends the body to a toast and OK.checkCode instead of the lambda.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

class DingDanDetailCallback(private val showProgress: Boolean, val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (DingDanDetail) -> Unit) : StringCallback() {

    /**
     * On a transport error the call is cancelled and the lambda is never invoked.
     */
    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (!needToast) {
            val result = AbstractActivity.gson.fromJson(response, DingDanDetail::class.java)
            callback(result)
        } else {
            Log.d("fsdgwew","弹出了1")
            val jsonObject: JsonObject? = JsonParser().parse(response)?.asJsonObject
            // Only an explicit false counts as failure; a missing or true "success" falls through
            // to deserialisation.
            if (jsonObject?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew","弹出了2")
                // Code "4004" skips the toast. For example,
                // {"success":false,"code":"4004","msg":"m"} posts STOP_PROGRESS, calls
                // OK.checkCode("4004") and returns before the timing logs.
                jsonObject.get("msg")?.let { message ->
                    if (jsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew","弹出了3")
                        ToastUtils.toast(message.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                jsonObject.get("code")?.let { code -> OK.checkCode(code.asString) }
                return
            }
            val result = AbstractActivity.gson.fromJson(response, DingDanDetail::class.java)
            callback(result)
        }
        // time1 comes from the caller. With time1 = 1000, time2 = 1250 and time3 = 1300, the logs
        // read 250ms and 300ms.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
