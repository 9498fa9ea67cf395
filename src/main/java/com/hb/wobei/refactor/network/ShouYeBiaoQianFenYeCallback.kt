/*
 * Bridges an OkHttp StringCallback to a typed lambda that takes ShouYeBiaoQianFenYe. Errors and
 * replies both post EventBus STOP_PROGRESS messages when showProgress is set. The failure screen,
 * active only with needToast, posts one more when a "msg" exists. A reply with "success": false is
 * surfaced through a toast and OK.checkCode instead of the lambda; any other reply is deserialized
 * whole and delivered.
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
 * url is used only to label the timing logs.
 */
class ShouYeBiaoQianFenYeCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (ShouYeBiaoQianFenYe) -> Unit
) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // The body must be a JSON object here, since asJsonObject is taken before any field is
            // read.
            val json = JsonParser().parse(response).asJsonObject
            if (json?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                json.get("msg")?.let {
                    if (json.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().also {
                        it.what = MsgWhat.STOP_PROGRESS
                    })
                }
                json.get("code")?.let {
                    OK.checkCode(it.asString)
                }
                return
            }
        }
        // Runs for every reply that is not a screened failure; time3 is read only after the lambda
        // returns.
        val yeMian = AbstractActivity.gson.fromJson<ShouYeBiaoQianFenYe>(response, ShouYeBiaoQianFenYe::class.java)
        callback.invoke(yeMian)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${this.url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${this.url}总共耗时 ${time3 - time1}ms")
    }
}
