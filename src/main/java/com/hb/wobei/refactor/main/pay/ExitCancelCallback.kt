/*
 * Handles the reply to the order-cancel request that ExitDialogConfirm sends. On a network error
 * it shows a toast and cancels the call, and it stops the progress indicator if showProgress is
 * set. A reply also stops progress. Then, if needToast is set and the JSON has success false, it
 * shows the server msg, passes code to OK.checkCode and returns, so the user stays on the pay
 * screen. Any other reply is parsed into BaseBean1; the exit dialog is dismissed, the pay activity
 * leaves, and the timings since time1 are logged.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.BaseBean1
import com.hb.wobei.refactor.network.OK
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class ExitCancelCallback(val showProgress:Boolean, val needToast:Boolean, val url: String, val time1: Long, val dialog: ExitDialogConfirm) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        // time2 - time1 gives the network time and time3 - time1 the total time; for example,
        // time1 = 1000 and time2 = 1350 logs 350ms.
        val time2 = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        //判断是否自动弹出错误信息
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            if (JsonParser().parse(response)?.asJsonObject?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                JsonParser().parse(response)?.asJsonObject?.get("msg")?.run {
                    // Code "4004" hides only the toast; progress is still stopped and the code
                    // still reaches OK.checkCode.
                    if (JsonParser().parse(response).asJsonObject.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                JsonParser().parse(response)?.asJsonObject?.get("code")?.asString?.let {
                    OK.checkCode(
                            it
                    )
                }
                return
            }
        }

        val bean = AbstractActivity.gson.fromJson(response, BaseBean1::class.java)
        dialog.payActivity.dialogExit.dismiss()
        dialog.payActivity.leave()
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "$url" + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", "$url" + "总共耗时 " + (time3 - time1) + "ms")
    }
}
