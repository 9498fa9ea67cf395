/*
 * Handles the response for a BaseBean3 request: the string body becomes a BaseBean3 via
 * AbstractActivity.gson and is passed to the callback lambda. The end of progress is signalled by
 * posting Messages whose what is MsgWhat.STOP_PROGRESS on the default EventBus. With needToast, a
 * body whose "success" is false is intercepted and never reaches the lambda.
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

class DuiHuanQuanYiKaQuanCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (BaseBean3) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        // call is nullable, so cancel runs only when a Call was supplied.
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        // Posted before parsing, so the indicator stops even if fromJson later throws.
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (!needToast) {
            val dingDanXiangQing = AbstractActivity.gson.fromJson(response, BaseBean3::class.java)
            callback(dingDanXiangQing)
        } else {
            Log.d("fsdgwew","弹出了1")
            val jsonObject: JsonObject? = JsonParser().parse(response)?.asJsonObject
            // A body of {"success":true}, or one without "success", continues to fromJson below;
            // {"success":false} does not.
            if (jsonObject?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew","弹出了2")
                jsonObject.get("msg")?.let { message ->
                    if (jsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew","弹出了3")
                        ToastUtils.toast(message.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                // Runs whenever "code" exists, including "4004", and after any toast.
                jsonObject.get("code")?.let { code -> OK.checkCode(code.asString) }
                return
            }
            val dingDanXiangQing = AbstractActivity.gson.fromJson(response, BaseBean3::class.java)
            callback(dingDanXiangQing)
        }
        // Both durations start at time1, so the total minus the request time is the parsing and
        // lambda time.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
