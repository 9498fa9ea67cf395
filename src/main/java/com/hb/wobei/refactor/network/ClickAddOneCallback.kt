/*
 * Handles the reply of a click-add-one request and closes any progress display with an EventBus
 * STOP_PROGRESS message. When needToast is set, a false success flag leads to a toast of msg and
 * to OK.checkCode on code. Otherwise the body becomes a BaseBean1, whose data is logged before
 * callback receives it.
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

/**
 * time1 is the start stamp that the logged durations are measured from. showProgress and needToast
 * decide whether the stop events and the failure check happen.
 */
internal class ClickAddOneCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val callback: (BaseBean1) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, i: Int) {
        ToastUtils.toast("网络异常");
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
        if (this.needToast) {
            Log.d("fsdgwew","弹出了1")
            // The body is parsed a second time here as a plain tree, only to read success, msg and
            // code.
            val asJsonObject = JsonParser().parse(s)?.asJsonObject
            val success = asJsonObject?.get("success")?.asBoolean
            if (success != null && !success) {
                Log.d("fsdgwew","弹出了2")
                val msg = asJsonObject!!["msg"]
                if (msg != null) {
                    val code = asJsonObject["code"]
                    // A code that is absent or JSON null still lets the toast show; only the
                    // string "4004" suppresses it.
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
                // Returns before deserialising, so with needToast set, callback never sees a reply
                // whose success is false.
                return
            }
        }
        val responseBean = AbstractActivity.gson.fromJson(s, BaseBean1::class.java)


        Log.d("Click_Notification",responseBean.data.toString())


        callback(responseBean)


        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
