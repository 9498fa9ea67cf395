/*
 * Receives the string result of a request and builds a DuiYingTeQuanLieBiao with Gson, which is
 * handed to the callback lambda. EventBus carries STOP_PROGRESS Messages so the screen can close
 * its progress display on error, on arrival and on a reported failure. needToast decides whether
 * the JSON is inspected for "success" before deserialisation.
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
 * 对应特权列表
 */
class DuiYingTeQuanLieBiaoCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (DuiYingTeQuanLieBiao) -> Unit) : StringCallback() {

    /**
     * onError never calls the lambda, so callers get no DuiYingTeQuanLieBiao after a network
     * failure.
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
        // This branch deserialises and delivers the body whatever "success" says.
        if (!needToast) {
            val duiYingTeQuan = AbstractActivity.gson.fromJson(response, DuiYingTeQuanLieBiao::class.java)
            callback(duiYingTeQuan)
        } else {
            Log.d("fsdgwew","弹出了1")
            val jsonObject: JsonObject? = JsonParser().parse(response)?.asJsonObject
            if (jsonObject?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew","弹出了2")
                // If "msg" is absent, neither the toast nor this STOP_PROGRESS post happens,
                // though OK.checkCode still runs.
                jsonObject.get("msg")?.let { message ->
                    if (jsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew","弹出了3")
                        ToastUtils.toast(message.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                // The return skips both the lambda and the timing logs.
                jsonObject.get("code")?.let { code -> OK.checkCode(code.asString) }
                return
            }
            val duiYingTeQuan = AbstractActivity.gson.fromJson(response, DuiYingTeQuanLieBiao::class.java)
            callback(duiYingTeQuan)
        }
        // With time1 = 2000, time2 = 2300 and time3 = 2450, OK_TIME1 logs 300ms and OK_TIME2 logs
        // 450ms, each prefixed by url.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
