/*
 * Turns the text reply of an OkHttp request into a TeQuanBaoMiaoShu and passes it to the callback.
 * Both outcomes post a STOP_PROGRESS Message on the default EventBus when showProgress is set. A
 * transport error toasts a fixed message and cancels the call. With needToast set, a body whose
 * "success" is false is toasted, sent to OK.checkCode and never reaches the callback.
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

class TeQuanBaoMiaoShuCallback constructor(private val showProgress: Boolean,
                                           private val needToast: Boolean,
                                           private val url: String,
                                           private val startTime: Long,
                                           private val callback: (TeQuanBaoMiaoShu) -> Unit) : StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        if (null != call) {
            call.cancel()
        }
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }
    }

    override fun onResponse(response: String?, id: Int) {
        // Read before parsing, so OK_TIME1 covers only the wait since startTime. With startTime
        // 1000, endTime 1300 and endTime2 1350, the logs show 300ms and 350ms.
        val endTime: Long = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
        }

        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        // a failed response is reported here and not passed to the callback
        if (needToast){
            Log.d("fsdgwew", "弹出了1");
            val element = JsonParser().parse(response)
            val jsonObjectOne = element?.asJsonObject
            val sueOne = jsonObjectOne?.get("success")?.asBoolean
            if (sueOne != null) {
                if (!sueOne) {

                    Log.d("fsdgwew", "弹出了2");
                    val msg = jsonObjectOne!!["msg"]
                    if (null != msg) {
                        // A missing "code" gives null, which is not "4004", so the toast still
                        // shows; only "4004" silences it. The STOP_PROGRESS post below runs even
                        // without showProgress, but only when "msg" exists.
                        val coa  = jsonObjectOne["code"]?.asString
                        if (coa !="4004"){
                            Log.d("fsdgwew", "弹出了3");
                            ToastUtils.toast(msg.asString)
                        }
                        EventBus.getDefault().post(Message.obtain().apply {
                            what = MsgWhat.STOP_PROGRESS
                        })
                    }

                    val code = jsonObjectOne["code"]
                    if (null != code) {
                        OK.checkCode(code.asString)
                    }
                    return
                }
            }
        }

        // Reached when needToast is false, so no success check is made, or when "success" is true
        // or absent.
        val bean: TeQuanBaoMiaoShu = AbstractActivity.gson.fromJson(response, TeQuanBaoMiaoShu::class.java)


        callback(bean)
        val endTime2: Long = System.currentTimeMillis()
        Log.d("OK_TIME1", url + "请求耗时" + (endTime - startTime) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (endTime2 - startTime) + "ms")
    }
}
