/*
 * Maps the string body of a request into ShangPinFenYe with the shared Gson and passes it to the
 * caller's lambda. When showProgress is true, it posts STOP_PROGRESS on the default EventBus on
 * both error and response. With needToast on, the body is first read with JsonParser. A success of
 * false is then handled in place by a toast, a progress stop and OK.checkCode, and the method
 * returns before the lambda.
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
 * 商品分页接口回调
 */
class ShangPinFenYeCallback(private val showProgress: Boolean, private val needToast:Boolean, private val url:String, private val startTime:Long, private val callback:(ShangPinFenYe)->Unit):StringCallback(){
    /**
     * The lambda is not called on transport errors. The Call is cancelled after the toast.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if(showProgress){
            val message = Message.obtain()
            message.what = MsgWhat.STOP_PROGRESS
            EventBus.getDefault().post(message)
        }
    }

    override fun onResponse(s: String?, id: Int) {
        val end = System.currentTimeMillis()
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
                    if(msg!=null){
                        // Code 4004 suppresses the toast only; progress is still stopped and
                        // checkCode still runs.
                        if(baseBean.get("code")?.takeIf { !it.isJsonNull }?.asString!="4004") {
                            Log.d("fsdgwew","弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        val message = Message.obtain()
                        message.what = MsgWhat.STOP_PROGRESS
                        EventBus.getDefault().post(message)
                    }
                    val code:JsonElement? = baseBean.get("code")
                    // isJsonNull guards against JSON null, whose asString throws in Gson, so
                    // "code": null skips checkCode.
                    if(code!=null && !code.isJsonNull){
                        OK.checkCode(code.asString)
                    }
                    return
                }
            }
        }
        // This runs for success true, for a missing success field, and for every body when
        // needToast is false.
        val t = AbstractActivity.gson.fromJson(s, ShangPinFenYe::class.java)
        callback(t)
        val end2 = System.currentTimeMillis()
        // OK_TIME1 spans startTime to the arrival of the response. OK_TIME2 adds the parse and the
        // lambda call.
        Log.d("OK_TIME1",url+"请求耗时"+(end - startTime)+"ms")
        Log.d("OK_TIME2",url+"总共耗时 "+(end2 - startTime)+"ms")
    }
}
