/*
 * Processes the string result of an okhttputils request, deserializing the JSON into a PayInfo
 * with AbstractActivity.gson and passing it to the callback. If showProgress is set, a
 * STOP_PROGRESS Message goes out on the default EventBus on error and on response. With needToast
 * set, success is inspected first, and an explicit false ends the call after an optional msg toast
 * and OK.checkCode on code. Request and total times, both measured from time1, are logged under
 * the url.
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

class PayInfoCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val callback: (PayInfo) -> Unit
) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            // Progress is stopped before any parsing, so it ends even if the body reports failure
            // or the callback throws.
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val myParse = JsonParser().parse(response)?.asJsonObject
            // success is null when the field is absent, and only false counts as failure.
            val success = myParse?.get("success")?.asBoolean
            if (success == false) {
                Log.d("fsdgwew", "弹出了2")


                val elementI = myParse!!.get("msg")
                var msg: String? = null
                var code: String? = null
                if (elementI != null) {
                    val elementI2 = myParse!!.get("code")
                    if (elementI2.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        msg = elementI.asString
                        ToastUtils.toast(msg)
                    }

                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                // code is read again outside the msg check, so OK.checkCode still runs when msg is
                // absent but code is present.
                code = myParse.get("code")?.asString
                code?.let {
                    OK.checkCode(code.toString())
                }
                return
            }

        }
        // The body is deserialized only here, after the failure screen, and the result goes
        // straight to the callback.
        val packetBalance = AbstractActivity.gson.fromJson<PayInfo>(response, PayInfo::class.java)
        callback(packetBalance)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
