/*
 * Parses a paged RightPage reply and passes it to the caller's lambda as an OkHttp StringCallback,
 * while also holding a HeBeiActivity. Progress is ended in several ways: an EventBus STOP_PROGRESS
 * message when showProgress is set, another in the failure branch when a msg exists, and
 * activity.stopProgressBar on the success path only. With needToast set, a false success field
 * leads to a possible toast, OK.checkCode and an early return. Any other body is parsed by
 * AbstractActivity.gson, the activity's bar is stopped, and then the lambda runs and timing is
 * logged.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class RightMultiPageCallback(
        private val showProgress: Boolean,
        private val needToast: Boolean,
        private val url: String,
        private val time1: Long,
        private val activity: HeBeiActivity,
        private val callback: ((rp: RightPage?) -> Unit)
) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        // 结束进度条
        if (showProgress) {
            val m = Message.obtain()
            m.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(m)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        // 结束进度条
        if (showProgress) {
            val m = Message.obtain()
            m.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(m)
        }
        // 如果需要提示错误信息
        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val json = JsonParser().parse(s)?.asJsonObject
            if (json != null && json.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                val errMsg = json["msg"]
                if (errMsg != null) {
                    // Skipping the toast for 4004 does not skip ending the progress.
                    if (json["code"]?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(errMsg.asString)
                    }
                    // 结束进度条
                    val m = Message.obtain()
                    m.what = MsgWhat.STOP_PROGRESS
                    EventBus.getDefault().post(m)
                }
                // 检查code
                val code = json["code"]
                if (code != null) {
                    OK.checkCode(code.asString)
                }
                return
            }
        }
        val rp: RightPage = AbstractActivity.gson.fromJson(s, RightPage::class.java)
        // Called before the lambda, so the activity's bar is already stopped when the page is
        // delivered; the failure branch above never reaches it.
        activity.stopProgressBar()
        callback.invoke(rp)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
