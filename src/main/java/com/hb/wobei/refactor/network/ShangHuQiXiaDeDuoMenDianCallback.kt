/*
 * Handles the string reply of a request whose result type is ShangHuQiXiaDeDuoMenDian. It maps the
 * reply with the Gson instance held by AbstractActivity and passes it to the caller's lambda. A
 * STOP_PROGRESS Message goes to the default EventBus on error and on response when showProgress is
 * true. With needToast, a reply carrying success false is reported through a toast and
 * OK.checkCode and never reaches the lambda.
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

/**
 * 商户旗下多门店接口回调
 */
class ShangHuQiXiaDeDuoMenDianCallback(private val showProgress: Boolean, private val needToast:Boolean,private val url:String,private val startTime:Long ,private val callback:(ShangHuQiXiaDeDuoMenDian)-> Unit): StringCallback() {

    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        // Cancelling the Call and the toast always happen. Only the progress stop depends on
        // showProgress.
        call?.cancel()
        if(showProgress){
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val end = System.currentTimeMillis()
        // This is posted before the body is inspected, so progress ends even if the parsing later
        // fails.
        if(showProgress){
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
        Log.d("OK_Result",s)
        Log.d("OK_Result","=========================END================================\n")
        if(needToast){
            Log.d("fsdgwew","弹出了1")
            val baseBean = JsonParser().parse(s)?.asJsonObject
            val success = baseBean?.get("success")?.asBoolean
            if(success!=null){
                if(!success){
                    Log.d("fsdgwew","弹出了2")
                    val msg: JsonElement? = baseBean!!.get("msg")
                    // A failure without msg skips the toast and the extra progress stop, but it
                    // still reaches checkCode below.
                    if(msg!=null){
                        // Code 4004 is shown silently but still stops progress and goes to
                        // checkCode.
                        if(baseBean.get("code")?.asString!="4004") {
                            Log.d("fsdgwew","弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        val message = Message.obtain()
                        message.what = MsgWhat.STOP_PROGRESS
                        EventBus.getDefault().post(message)
                    }
                    val code:JsonElement? = baseBean.get("code")
                    if(code!=null){
                        OK.checkCode(code.asString)
                    }
                    return
                }
            }
        }
        val t = AbstractActivity.gson.fromJson(s, ShangHuQiXiaDeDuoMenDian::class.java)
        callback(t)
        val end2 = System.currentTimeMillis()
        // Example: a start at 5000, a response at 5400 and the end at 5420 give 400 ms and 420 ms.
        Log.d("OK_TIME1",url+"请求耗时"+(end - startTime)+"ms")
        Log.d("OK_TIME2",url+"总共耗时 "+(end2 - startTime)+"ms")
    }
}
