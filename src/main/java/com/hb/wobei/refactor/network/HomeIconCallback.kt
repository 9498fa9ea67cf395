/*
 * Converts a response body into a HomeLabel for callback, first checking the success flag when
 * needToast is set and stopping there on failure. showProgress decides whether the error and
 * response paths post STOP_PROGRESS over EventBus to close a progress indicator.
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
 * time1 comes from the caller and anchors both durations logged after callback returns.
 */
class HomeIconCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long,val callback: (HomeLabel) -> Unit) :StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        //弹 出toast提示，网络异常
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time3 = System.currentTimeMillis()
        // Progress closes before any parsing, so an exception while parsing leaves it already
        // stopped.
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val json = JsonParser().parse(response).asJsonObject
            // Only an explicit false counts as failure; a true or absent flag falls through to
            // Gson.
            if (json?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                json["msg"]?.let {
                    if (json["code"]?.asString!="4004"){
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                // The code is passed as a string, so a numeric code in the body is converted by
                // asString.
                json["code"]?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val result = AbstractActivity.gson.fromJson(response, HomeLabel::class.java)
        callback.invoke(result)
        val time2 = System.currentTimeMillis()
        Log.d("OK_TIME1","$url" + "请求耗时" + (time3 - time1) + "ms")
        Log.d("OK_TIME2","$url" + "总共耗时 " + (time2 - time1) + "ms")
    }

}
