/*
 * Receives the body of a recharge-tab request and posts STOP_PROGRESS on EventBus to close any
 * progress display. It then either reports a server failure (a toast plus OK.checkCode) or parses
 * the body into RechargeTAB with the shared Gson and passes it to callback. The elapsed time since
 * time1 is logged at the end.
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

internal class CheckTheCallRechargeTabCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (RechargeTAB) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常");
        call?.cancel();
        // Posted only when the caller asked for a progress display, so a request without one sends
        // no stop event.
        if (this.showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
    }

    override fun onResponse(s: String?, i: Int) {

        // Taken before any handling, so the first logged duration covers only the wait for the
        // reply.
        val time2 = System.currentTimeMillis()
        if (this.showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result","=========================END================================\n")
        if (this.needToast) {
            Log.d("fsdgwew","弹出了1")
            val asJsonObject = JsonParser().parse(s)?.asJsonObject
            val success = asJsonObject?.get("success")?.asBoolean
            // A missing success field gives null and is treated like success, so the reply falls
            // through to parsing.
            if (success != null && !success) {
                Log.d("fsdgwew","弹出了2")
                val msg = asJsonObject!!["msg"]
                if (msg != null) {
                    val code = asJsonObject["code"]
                    // The toast shows unless code is "4004". Code "500" shows msg and "4004" shows
                    // nothing, yet both still reach the stop event and checkCode below.
                    if (code == null || code.isJsonNull || code.asString != "4004") {
                        Log.d("fsdgwew","弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    val msgStop = Message.obtain()
                    msgStop.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(msgStop)
                }
                val code1 = asJsonObject["code"]
                if (code1 != null && !code1.isJsonNull) {
                    OK.checkCode(code1.asString)
                }
                // The failure path ends here: callback is not called and no timing is logged.
                return
            }
        }
        val tab = AbstractActivity.gson.fromJson<RechargeTAB>(s, RechargeTAB::class.java)
        callback(tab)


        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }

}
