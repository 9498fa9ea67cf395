/*
 * Turns a city-search reply into a ChengShiSouSuo and passes it to callback, after closing any
 * progress display with an EventBus STOP_PROGRESS message. When needToast is set, a reply whose
 * success flag is false is handled differently: its msg is shown as a toast, its code is sent to
 * OK.checkCode, and callback is skipped.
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

internal class ChengShiSouSuoCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (ChengShiSouSuo) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常");
        // A transport failure gets a fixed toast and the call is cancelled; callback is never
        // invoked on this path.
        call?.cancel();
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
        Log.d("OK_Result","=========================END================================\n")
        // Without needToast, the body is parsed straight into the bean whatever its success flag.
        if (this.needToast) {
            Log.d("fsdgwew","弹出了1")
            val asJsonObject = JsonParser().parse(s)?.asJsonObject
            val success = asJsonObject?.get("success")?.asBoolean
            if (success != null && !success) {
                Log.d("fsdgwew","弹出了2")
                val msg = asJsonObject!!["msg"]
                if (msg != null) {
                    val code = asJsonObject["code"]
                    if (code == null || code.isJsonNull || code.asString != "4004") {
                        Log.d("fsdgwew","弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    // Posted whenever msg exists, even when showProgress is false.
                    val msgStop = Message.obtain()
                    msgStop.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(msgStop)
                }
                val code1 = asJsonObject["code"]
                if (code1 != null && !code1.isJsonNull) {
                    OK.checkCode(code1.asString)
                }
                return
            }
        }
        val responseBean = AbstractActivity.gson.fromJson(s, ChengShiSouSuo::class.java)
        callback(responseBean)


        // Example: time1 = 1000, time2 = 1250 and time3 = 1300 log 250 ms for the request and 300
        // ms overall; the extra 50 ms is parsing and the callback.
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
