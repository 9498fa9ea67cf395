/*
 * Turns a response body into a ChangeCardList for the supplied callback, or surfaces a failure the
 * server reports instead. Both the error and response paths post STOP_PROGRESS over EventBus when
 * showProgress is set, so a caller's progress indicator closes either way.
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

class ChangeCardListCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long,val callback: (ChangeCardList) -> Unit) :StringCallback()  {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        //弹 出toast提示，网络异常
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        // Read first, so the OK_TIME1 log measures only the wait from time1 until the body
        // arrived.
        val time3 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val json = JsonParser().parse(response).asJsonObject
            // A missing success field does not equal false, so it counts as success and falls
            // through to parsing.
            if (json?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                json["msg"]?.let {
                    if (json["code"]?.asString!="4004"){
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                json["code"]?.let { OK.checkCode(it.asString) }
                // Returning here keeps callback from running on a failed response.
                return
            }
        }
        val result = AbstractActivity.gson.fromJson(response, ChangeCardList::class.java)
        callback.invoke(result)
        val time2 = System.currentTimeMillis()
        // With time1 1000, time3 1250 and time2 1300 these log 250 ms and 300 ms; the gap is
        // parsing plus the callback.
        Log.d("OK_TIME1","$url" + "请求耗时" + (time3 - time1) + "ms")
        Log.d("OK_TIME2","$url" + "总共耗时 " + (time2 - time1) + "ms")
    }

}
