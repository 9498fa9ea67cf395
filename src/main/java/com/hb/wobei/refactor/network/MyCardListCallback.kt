/*
 * Handles the result of one HTTP request whose body becomes a MyCards object for the callback
 * lambda. onError and onResponse share one rule: a STOP_PROGRESS Message goes to the default
 * EventBus when showProgress is true. With needToast true, a body carrying "success": false is
 * reported through a toast and OK.checkCode instead of being deserialized. Otherwise the lambda
 * runs and two timing lines are logged against time1.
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

class MyCardListCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (MyCards) -> Unit
) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()

        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    /**
     * time2 marks when the body arrived. For example, with time1 = 500 it yields a request time of
     * time2 − 500 in the first log.
     */
    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()

        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }

        Log.d("OK_Result", response);
        Log.d("OK_Result", "=========================END================================\n")

        if (needToast) {
            Log.d("fsdgwew","弹出了1");
            val obj = JsonParser().parse(response)?.asJsonObject
            val success = obj?.get("success")?.asBoolean

            if (success != null && !success) {
                Log.d("fsdgwew","弹出了2");
                val msg = obj!!.get("msg")
                if (msg != null) {
                    val code = obj.get("code");
                    // code 4004 is not shown to the user
                    if (code?.asString != "4004") {
                        Log.d("fsdgwew","弹出了3");
                        ToastUtils.toast(msg.asString)
                    }
                    // This post happens whenever "msg" is present, whether or not showProgress is
                    // set, so a false success with a message can post STOP_PROGRESS twice.
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }

                // Read again because the earlier code is scoped to the msg block. OK.checkCode is
                // reached even when "msg" is absent.
                val code = obj.get("code")
                if (code != null) {
                    OK.checkCode(code.asString)
                }

                return
            }
        }

        val bean = AbstractActivity.gson.fromJson<MyCards>(response, MyCards::class.java)
        callback(bean)

        val time3 = System.currentTimeMillis()

        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms");
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms");
    }
}
