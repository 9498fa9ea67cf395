/*
 * Parses a string HTTP response into a CardDetail and passes it to the callback lambda, unless the
 * call failed or the server marked it unsuccessful. Progress for the request is closed by posting
 * a STOP_PROGRESS Message on the default EventBus. That post is gated by showProgress in onError
 * and at the top of onResponse. Failure detection runs only with needToast and reads success, msg
 * and code from a JsonParser tree before any Gson mapping.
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

class CardDetailCallback(
    private val showProgress: Boolean, private val needToast: Boolean,
    private val url: String, val time1: Long,
    private val callback: (CardDetail) -> Unit
) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        // Cancels the failed call; no result reaches callback on this path.
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val time3 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonElement = JsonParser().parse(s)
            val jsonObject: JsonObject? = jsonElement?.asJsonObject
            val success = jsonObject?.get("success")?.asBoolean
            if (success == false) {
                Log.d("fsdgwew", "弹出了2")
                jsonObject!!.get("msg")?.let {
                    // Code "4004" suppresses just the toast.
                    if (jsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                jsonObject.get("code")?.let {
                    OK.checkCode(it.asString)
                }
                return
            }
        }
        val bean = AbstractActivity.gson.fromJson(s, CardDetail::class.java)
        // callback runs before time4 is read, so the total-time log includes the work done inside
        // the lambda.
        callback(bean)
        val time4 = System.currentTimeMillis()

        Log.d("OK_TIME1", url + "请求耗时" + (time3 - time1) + "ms")
        // Both durations are differences from time1 against System.currentTimeMillis, so time1 has
        // to be in epoch milliseconds.
        Log.d("OK_TIME2", url + "总共耗时 " + (time4 - time1) + "ms")
    }
}
