/*
 * Converts the string reply of one request into a BaseBean1 and passes it to the caller's lambda.
 * Transport errors show a network-failure toast, cancel the call and, if showProgress is set, post
 * STOP_PROGRESS on the default EventBus. Replies post the same message first. With needToast set,
 * a reply whose success field is false is handled here and never reaches the lambda.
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

class TuiKuanCallback (

    val showProgress: Boolean,
    val needToast: Boolean,


    val url: String, 
    val time1: Long, 
    
    val callback: (BaseBean1) -> Unit
) : StringCallback() {

    
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if(showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }
    }
    
    override fun onResponse(s: String?, id: Int) {
        val time2 = System.currentTimeMillis()
        if(showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
        }

        Log.d("OK_Result", s)
        Log.d("OK_Result", "=========================END================================\n")

        if(needToast) {
            Log.d("fsdgwew", "弹出了1")
            val result = JsonParser().parse(s)?.asJsonObject
            if (result?.get("success")?.asBoolean == false) {
                Log.d("fsdgwew", "弹出了2")
                result.get("msg")?.apply {
                    // Code "4004" skips only the toast. STOP_PROGRESS is still posted here, even
                    // when showProgress is false.
                    if (result.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出了3")
                        ToastUtils.toast(asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                result.get("code")?.apply {
                    OK.checkCode(asString)
                }

                return
            }
        }
        
        
        val log = AbstractActivity.gson.fromJson<BaseBean1>(s, BaseBean1::class.java)
        callback.invoke(log)
        val time3 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${time2 - time1}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${time3 - time1}ms")
    }
}
