/*
 * Delivers a request's reply to the callback as QuanMaDuiHuan, ending the progress indicator
 * through EventBus if showProgress was asked for. With needToast on, a reply with success false is
 * consumed here: its msg is toasted unless the code is "4004", progress is stopped, OK.checkCode
 * gets the code, and the callback is skipped. A network error shows a toast, cancels the call and
 * ends progress.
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

class QuanMaDuiHuanCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val startTime: Long, private val callback: (result: QuanMaDuiHuan) -> Unit) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        // Progress is only stopped here if this callback was told it had been shown.
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(s: String?, i: Int) {
        val startTime2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        // With needToast off, failed replies are parsed and passed to the callback like any other.
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jo = JsonParser().parse(s)?.asJsonObject
            val success = jo?.get("success")?.asBoolean
            if (jo != null && success != null && !success) {
                Log.d("fsdgwew", "弹出了2")
                val msg = jo.get("msg")
                // Without a msg there is no toast and no progress stop from this branch, but
                // checkCode below still runs.
                if (msg != null) {
                    val code = jo.get("code")?.asString
                    if (code != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().also {
                        it.what = MsgWhat.STOP_PROGRESS
                    })
                }
                val codeJsonElement = jo.get("code")
                codeJsonElement?.let {
                    OK.checkCode(it.asString)
                }
                // The early return keeps a failed reply from being parsed into QuanMaDuiHuan or
                // reaching the callback.
                return
            }
        }
        val baseBean = AbstractActivity.gson.fromJson(s, QuanMaDuiHuan::class.java)
        callback.invoke(baseBean)
        val endTime = System.currentTimeMillis()
        // startTime comes from the caller, so both figures include time spent before the request
        // was sent.
        Log.d("OK_TIME1", url + "请求耗时" + (startTime2 - startTime) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (endTime - startTime) + "ms")
    }
}
