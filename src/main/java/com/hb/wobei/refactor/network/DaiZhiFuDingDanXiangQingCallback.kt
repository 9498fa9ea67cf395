/*
 * Handles the string result of an order-detail request. Failures show a fixed toast, and
 * successful bodies are converted by the shared AbstractActivity.gson into
 * DaiZhiFuDingDanXiangQing and passed to callback. Progress is stopped through STOP_PROGRESS
 * messages on the default EventBus. An optional success=false screen, turned on by needToast,
 * sends rejected replies to a toast and OK.checkCode instead.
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

class DaiZhiFuDingDanXiangQingCallback(
    private val showProgress: Boolean,
    private val needToast: Boolean,
    private val url: String,
    private val time1: Long,
    private val callback: (DaiZhiFuDingDanXiangQing) -> Unit
) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(s: String?, id: Int) {
        // Taken before any handling, so the first logged duration excludes parsing and the
        // callback.
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            // The body is parsed twice on this path: here into a generic tree just to read
            // success, msg and code, and later by gson into the typed bean.
            val jsonObject = JsonParser().parse(s)?.asJsonObject
            if (jsonObject != null && jsonObject.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val msg = jsonObject.get("msg")
                if (msg != null) {
                    if (jsonObject["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(msg.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                val code = jsonObject.get("code")
                // OK.checkCode receives the code as a string whether or not a msg was present, and
                // a reply with no code skips it.
                code?.let { OK.checkCode(it.asString) }
                return
            }
        }
        val fromJson = AbstractActivity.gson.fromJson(s, DaiZhiFuDingDanXiangQing::class.java)
        callback(fromJson)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
