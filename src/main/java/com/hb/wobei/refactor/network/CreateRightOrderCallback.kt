/*
 * Receives a create-right-order reply, closes any progress display with an EventBus STOP_PROGRESS
 * message, and delivers the body to callback parsed as Order. When needToast is set, a reply whose
 * success is false instead produces a toast of msg and a call to OK.checkCode, and callback is
 * skipped.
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

internal class CreateRightOrderCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (Order) -> Unit) : StringCallback() {


    /**
     * Called on a failed request: a fixed toast, a cancel, and a stop event only if showProgress
     * is set. callback is not called.
     */
    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常");
        call?.cancel()
        if (this.showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
    }

    override fun onResponse(s: String?, i: Int) {

        val time2 = System.currentTimeMillis()
        if (this.showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (this.needToast) {
            Log.d("fsdgwew", "弹出了1")
            val asJsonObject = JsonParser().parse(s)?.asJsonObject
            val success = asJsonObject?.get("success")?.asBoolean
            if (success != null && !success) {
                Log.d("fsdgwew", "弹出了2")
                val msg = asJsonObject!!["msg"]
                if (msg != null) {
                    val code = asJsonObject["code"]
                    // Compared through the safe call, so a missing code yields null and the toast
                    // shows; only "4004" hides it.
                    if (code?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    // This stop event is sent even if the one above already went out, so a single
                    // reply can post two.
                    val msgStop = Message.obtain()
                    msgStop.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(msgStop)
                }
                val code1 = asJsonObject["code"]
                // Any code that is present is passed on in string form.
                if (code1 != null) {
                    OK.checkCode(code1.asString)
                }
                return
            }
        }
        val responseBean = AbstractActivity.gson.fromJson(s, Order::class.java)
        callback(responseBean)


        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }

}
