/*
 * Receives the string body of an HTTP request and, on success, maps it with the shared Gson into a
 * FenYeChaKanGeGeBiaoQianXiaDeQuanYi for the callback lambda. The steps run in a fixed order:
 * capture time3, post STOP_PROGRESS if showProgress, log the body, run the needToast failure
 * check, then map, call back and log timings. A failed response returns early after the toast and
 * OK.checkCode step. So with needToast set, the lambda never receives a body whose success is
 * false.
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

class FenYeChaKanGeGeBiaoQianXiaDeQuanYiCallback(
    private val showProgress: Boolean, private val needToast: Boolean,
    private val url: String, val time1: Long,
    private val callback: (FenYeChaKanGeGeBiaoQianXiaDeQuanYi) -> Unit
) : StringCallback() {

    /**
     * Runs on transport failure; the lambda is not called and no server msg is shown.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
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
            // Only an explicit false enters this branch; a missing success flag goes on to Gson.
            if (success == false) {
                Log.d("fsdgwew", "弹出了2")
                jsonObject!!.get("msg")?.let {
                    // Code "4004" stops the toast but still stops progress and still goes to
                    // OK.checkCode.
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
        val bean = AbstractActivity.gson.fromJson(s, FenYeChaKanGeGeBiaoQianXiaDeQuanYi::class.java)
        callback(bean)
        // Read after callback returns. For example, time1 5000, time3 5400 and time4 5450 log 400
        // ms for the request and 450 ms in total.
        val time4 = System.currentTimeMillis()

        Log.d("OK_TIME1", url + "请求耗时" + (time3 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time4 - time1) + "ms")
    }
}
