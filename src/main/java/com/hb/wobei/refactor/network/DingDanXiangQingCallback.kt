/*
 * Parses a response into DingDanXiangQing through Gson and delivers it to the callback lambda,
 * while EventBus STOP_PROGRESS Messages close any progress display. When needToast is true, the
 * raw body is first checked as a JsonObject. A failed result then goes to a toast and OK.checkCode
 * rather than the lambda.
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

/**
 * 订单详情
 */
class DingDanXiangQingCallback(private val showProgress: Boolean, val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (DingDanXiangQing) -> Unit) : StringCallback() {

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
        // time2 marks the arrival of the body, so time2 - time1 is network time and excludes
        // parsing and the lambda.
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        // Without needToast, a body reporting failure is still deserialised and passed on without
        // any check of "success".
        if (!needToast) {
            val dingDanXiangQing = AbstractActivity.gson.fromJson(response, DingDanXiangQing::class.java)
            callback(dingDanXiangQing)
        } else {
            Log.d("fsdgwew","弹出了1")
            val jsonObject: JsonObject? = JsonParser().parse(response)?.asJsonObject
            if (jsonObject?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew","弹出了2")
                // The STOP_PROGRESS post sits inside this let, so a failure without "msg" skips
                // it. The post also ignores showProgress.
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
            val dingDanXiangQing = AbstractActivity.gson.fromJson(response, DingDanXiangQing::class.java)
            callback(dingDanXiangQing)
        }
        // Reached only when the lambda ran. For example, time1 = 500, time2 = 620 and time3 = 700
        // log 120ms and 200ms.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
