/*
 * Parses the string body of one HTTP call into a TopButton and hands it to the caller's lambda.
 * The response path and the error path both post STOP_PROGRESS on the EventBus when showProgress
 * is true. When needToast is on and success is explicitly false, the body's msg is toasted unless
 * its code is 4004, the code is passed to OK.checkCode, and no TopButton is produced. Otherwise
 * the request time and the total time since time1 are logged after the lambda returns.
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

class TopButtonCallback(private val showProgress: Boolean,
                        private val needToast : Boolean,
                        private val url : String,
                        private val time1: Long,
                        private val callback : (TopButton)->Unit) : StringCallback()
{
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        // No TopButton reaches the caller on this path; the toast and the optional stop message
        // are the only outcome.
        call?.cancel()
        if (showProgress)
        {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }
    override fun onResponse(response : String?, id: Int)
    {
        val time2 = System.currentTimeMillis()
        if (showProgress)
        {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }

        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        if(needToast)
        {
            Log.d("fsdgwew", "弹出了1")
            val element = JsonParser().parse(response)
            val success = element?.asJsonObject?.get("success")?.asBoolean
            if (success != null && !success) {
                Log.d("fsdgwew", "弹出了2")
                val jsonObj = element.asJsonObject
                val msg = jsonObj.get("msg")
                if (msg != null) {
                    val code = jsonObj.get("code")?.asString
                    if (code != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }

                // The code is read again here, independently of msg, so OK.checkCode runs even
                // when the body has no msg.
                val codeObj = jsonObj.get("code")
                if (codeObj != null) {
                    val code = codeObj.asString
                    OK.checkCode(code)
                }
                // Returning skips deserialization and the lambda, so a failed body never reaches
                // the caller as a TopButton.
                return
            }
        }

        val pageEntity = AbstractActivity.gson.fromJson(response, TopButton::class.java)


        callback(pageEntity)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
