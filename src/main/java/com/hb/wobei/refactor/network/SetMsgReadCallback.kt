/*
 * Receives the string reply of a request, converts it to BaseBean1 through the shared Gson in
 * AbstractActivity and hands it to the caller's lambda. The end of progress is signalled by
 * posting a Message with what = STOP_PROGRESS on the default EventBus. This happens on both paths
 * when showProgress is true. When needToast is true and success is false, the lambda is skipped
 * and the failure is reported instead.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class SetMsgReadCallback(private val showProgress: Boolean,
                         private val needToast: Boolean, private val url: String, private val startTime: Long, private val callback: (BaseBean1) -> Unit) : StringCallback() {
    /**
     * The lambda is not invoked here. The Call is cancelled, and only the toast and the optional
     * progress stop happen.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        // This is the time the response arrived, and OK_TIME1 subtracts startTime from it.
        val end = System.currentTimeMillis()
        if (showProgress) {
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val baseBean = JsonParser().parse(s)?.asJsonObject
            val success = baseBean?.get("success")?.asBoolean
            // Only an explicit success of false takes the failure branch. A value of true, or no
            // success field, continues to the parsing.
            if (success != null) {
                if (!success!!) {
                    Log.d("fsdgwew", "弹出了2")
                    val msg: JsonElement? = baseBean!!.get("msg")
                    if (msg != null) {
                        // A failure with code 4004 is silent but still stops progress and is
                        // passed to checkCode.
                        if (baseBean.get("code")?.asString != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        val message = Message.obtain()
                        message.what = MsgWhat.STOP_PROGRESS
                        EventBus.getDefault().post(message)
                    }
                    // The code is read separately from msg, so checkCode runs even when the body
                    // has no msg.
                    val code: JsonElement? = baseBean.get("code")
                    if (code != null) {
                        OK.checkCode(code.asString)
                    }
                    // Returning here keeps the lambda from ever seeing a failed body while
                    // needToast is on.
                    return
                }
            }
        }
        val t = AbstractActivity.gson.fromJson(s, BaseBean1::class.java)
        callback(t)
        val end2 = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (end - startTime) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (end2 - startTime) + "ms")
    }
}
