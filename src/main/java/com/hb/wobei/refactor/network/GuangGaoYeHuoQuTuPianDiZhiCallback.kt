/*
 * Turns the JSON body of one OkHttp request, delivered through StringCallback, into a
 * GuangGaoYeHuoQuTuPianDiZhi and passes it to callback. A transport error runs callback1 instead
 * and shows no toast. Either path first posts a STOP_PROGRESS Message on the default EventBus when
 * showProgress is set. With needToast on, a body whose success is false is toasted and stopped
 * before callback; otherwise timings measured from the caller's time1 are logged.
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

class GuangGaoYeHuoQuTuPianDiZhiCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback1: () -> Unit, private val callback: (GuangGaoYeHuoQuTuPianDiZhi) -> Unit) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        callback1.invoke()
        call?.cancel()
        if (showProgress) {
            val eventBus = EventBus.getDefault()
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            eventBus.post(msg)
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            val eventBus = EventBus.getDefault()
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            eventBus.post(msg)
        }
        Log.d("OK_Result", response)
        if (needToast) {
            val jo = JsonParser().parse(response)?.asJsonObject
            val success = jo?.get("success")?.asBoolean
            // Only an explicit false stops here; a missing success field lets the body through to
            // parsing. A code of "4004" skips the toast, and STOP_PROGRESS is posted again
            // whenever msg exists, regardless of showProgress.
            if (success == false) {
                // success is only set when jo is present
                jo!!.get("msg")?.let {
                    if (jo.get("code")?.asString != "4004") {
                        ToastUtils.toast(it.asString)
                    }
                    val eventBus = EventBus.getDefault()
                    val msg = Message.obtain()
                    msg.what = MsgWhat.STOP_PROGRESS
                    eventBus.post(msg)
                }
                jo.get("code")?.let { OK.checkCode(it.asString) }
                return
            }
        }
        callback.invoke(AbstractActivity.gson.fromJson<GuangGaoYeHuoQuTuPianDiZhi>(response, GuangGaoYeHuoQuTuPianDiZhi::class.java))
        val time3 = System.currentTimeMillis()
        // time1 is the caller's start time: with time1 = 1000, time2 = 1250 and time3 = 1300, this
        // logs 250 ms for the request and 300 ms including callback.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
