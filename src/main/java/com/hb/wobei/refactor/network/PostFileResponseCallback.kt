/*
 * Completes a file upload. When the server's reply passes, it toasts a success text, publishes the
 * url from bean2 to EventBus subscribers and deletes the file held by outer. Progress is stopped
 * through a STOP_PROGRESS Message on the default EventBus when showProgress is set, on both error
 * and response. With needToast on, a body whose success is false is toasted, its code is handed to
 * OK.checkCode, and the method returns before the success steps.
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

class PostFileResponseCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val outer: PostFileCallback, private val bean2: BaseBean2) : StringCallback() {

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
            // Only an explicit false takes this branch; code "4004" hides the toast but still
            // triggers the extra STOP_PROGRESS post when msg exists.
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
        val data = AbstractActivity.gson.fromJson<BaseBean1>(response, BaseBean1::class.java)
        ToastUtils.toast("上传成功")
        // The published url is bean2.data.url, fixed when this callback was built, not a value
        // read from this response; arg1 = 1 travels with it under what = UPDATE_ME_INFO.
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.UPDATE_ME_INFO
            arg1 = 1
            obj = bean2.data.url
        })
        // Deletion happens only on this success path, after the EventBus post; onError and the
        // success false branch leave the file on disk.
        outer.file.delete()
        val time3 = System.currentTimeMillis()
        // Both durations start at time1: with time1 = 0, time2 = 400 and time3 = 420, the logs
        // read 400 ms and 420 ms.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
