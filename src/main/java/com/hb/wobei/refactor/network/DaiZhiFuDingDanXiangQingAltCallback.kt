/*
 * Parses the body of an order-detail request into DaiZhiFuDingDanXiangQing and hands it to the
 * caller's lambda. time1 is the caller's start timestamp and is used only in the timing logs. When
 * showProgress is set, both the error path and the response path post STOP_PROGRESS on the default
 * EventBus, so a progress display the caller started is expected to listen there.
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

class DaiZhiFuDingDanXiangQingAltCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (DaiZhiFuDingDanXiangQing) -> Unit
) : StringCallback() {
    /**
     * onError cancels the call and shows a fixed toast, without invoking callback.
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
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonObject = JsonParser().parse(s)?.asJsonObject
            if (jsonObject != null && jsonObject.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val msg = jsonObject.get("msg")
                if (msg != null) {
                    // Code "4004" suppresses only the toast. STOP_PROGRESS below is still posted
                    // whenever msg exists, so with showProgress set, the listener can receive two
                    // such messages for one response.
                    if (jsonObject["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                val code = jsonObject.get("code")
                code?.let { OK.checkCode(it.asString) }
                // Returning skips deserialization, so callback never runs for a body judged a
                // failure.
                return
            }
        }
        val fromJson = AbstractActivity.gson.fromJson(s, DaiZhiFuDingDanXiangQing::class.java)
        callback(fromJson)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
