/*
 * Completes a create-recharge-order request and signals STOP_PROGRESS over EventBus. When
 * needToast is set, a reply whose success flag is false is rejected with a toast of msg and
 * OK.checkCode on code. Otherwise the body is parsed into RechargeOrder with the shared Gson and
 * handed to callback, and the elapsed times are logged.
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

internal class CreateRechargeOrderCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long,private val callback: (RechargeOrder) -> Unit) : StringCallback() {


    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常");
        // Cancelling stops the call; progress is cleared only if showProgress was set.
        call?.cancel()
        if (this.showProgress) {
            val msg = Message.obtain()
            msg.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(msg)
        }
    }

    override fun onResponse(s: String?, i: Int) {

        val time2 = System.currentTimeMillis()
        // Mirrors onError, so a shown progress display is closed whether the reply succeeds or
        // fails.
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
                // asJsonObject is non-null here because success could only have been read from it.
                val msg = asJsonObject!!["msg"]
                if (msg != null) {
                    val code = asJsonObject["code"]
                    if (code == null || code.isJsonNull || code.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    val msgStop = Message.obtain()
                    msgStop.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(msgStop)
                }
                // Read again, separately from the toast check, so checkCode also runs when msg is
                // missing.
                val code1 = asJsonObject["code"]
                if (code1 != null && !code1.isJsonNull) {
                    OK.checkCode(code1.asString)
                }
                return
            }
        }
        val responseBean = AbstractActivity.gson.fromJson(s, RechargeOrder::class.java)
        callback(responseBean)


        val time3 = System.currentTimeMillis()
        // Request time is time2 minus time1. The total runs to time3, so it also includes the
        // parse and the callback.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }

}
