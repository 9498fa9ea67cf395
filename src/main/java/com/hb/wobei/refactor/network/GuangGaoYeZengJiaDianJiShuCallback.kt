/*
 * Parses the JSON body of one OkHttp request into a GuangGaoYeZengJiaDianJiShu for callback. Both
 * onError and onResponse first post a STOP_PROGRESS Message on the default EventBus if
 * showProgress is set. onError also toasts a fixed network-error text and never calls callback.
 * With needToast on, a body reporting success false is shown to the user, its code goes to
 * OK.checkCode, and callback is skipped. Timings against the caller-supplied time1 are logged only
 * after callback has run.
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

class GuangGaoYeZengJiaDianJiShuCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (GuangGaoYeZengJiaDianJiShu) -> Unit) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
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
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jo = JsonParser().parse(response)?.asJsonObject
            val success = jo?.get("success")?.asBoolean
            // Only an explicit false enters; an absent success field continues to parsing. The
            // toast is suppressed for code "4004", but the extra STOP_PROGRESS post still happens,
            // and only when msg is present.
            if (success == false) {
                Log.d("fsdgwew", "弹出了2")
                // success is only set when jo is present
                jo!!.get("msg")?.let {
                    if (jo.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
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
        // Gson parses the whole raw body again instead of reusing jo. callback runs synchronously
        // before time3 is taken, so its cost counts in the second timing.
        callback.invoke(AbstractActivity.gson.fromJson<GuangGaoYeZengJiaDianJiShu>(response, GuangGaoYeZengJiaDianJiShu::class.java))
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
