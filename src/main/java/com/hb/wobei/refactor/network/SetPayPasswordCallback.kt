/*
 * Parses a string response into BaseBean1 and forwards it to the caller's lambda, timing the
 * request from the caller's startTime. Two flags steer it. showProgress makes both callbacks post
 * a STOP_PROGRESS Message on EventBus. needToast makes a false success field stop processing after
 * a toast and a checkCode call. The success check is a second parse with JsonParser, done before
 * the Gson mapping.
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

class SetPayPasswordCallback(private val showProgress: Boolean,private val needToast:Boolean,private val url:String,private val startTime:Long,private val callback:(BaseBean1)->Unit):StringCallback(){
    /**
     * Any transport error ends here with a fixed toast, a cancel, and no lambda call.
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
        // This pre-parse only happens with needToast; otherwise the body goes straight to Gson.
        if(needToast){
            Log.d("fsdgwew","弹出了1")
            val baseBean = JsonParser().parse(s)?.asJsonObject
            val success = baseBean?.get("success")?.asBoolean
            if(success!=null){
                if(!success){
                    Log.d("fsdgwew","弹出了2")
                    val msg: JsonElement? = baseBean!!.get("msg")
                    if(msg!=null){
                        // Code 4004 hides the toast but progress is still stopped and checkCode
                        // still runs.
                        if(baseBean.get("code")?.asString!="4004") {
                            Log.d("fsdgwew","弹出了3")
                            ToastUtils.toast(msg.asString)
                        }
                        // This post does not depend on showProgress. A failure with msg posts it
                        // even when showProgress is false, and posts twice when it is true.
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
        // This is reached on every success, and for any body when needToast is false.
        val t = AbstractActivity.gson.fromJson(s, BaseBean1::class.java)
        callback(t)
        val end2 = System.currentTimeMillis()
        Log.d("OK_TIME1",url+"请求耗时"+(end - startTime)+"ms")
        Log.d("OK_TIME2",url+"总共耗时 "+(end2 - startTime)+"ms")
    }
}
