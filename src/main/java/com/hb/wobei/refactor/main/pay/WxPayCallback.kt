/*
 * Handles the server reply that creates a WeChat Pay order and launches payment through the WeChat
 * open SDK. Unlike the callbacks that wrap the check in needToast, the success check here always
 * runs. needToast only decides whether msg is toasted, so a failed reply never reaches payment. On
 * success the body is mapped to WxPay, and its data fields fill a PayReq. That request is sent
 * after registering the app id taken from the same reply.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.WxPay
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class WxPayCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val activity: PayActivity) : StringCallback() {

    /**
     * On a transport failure the call is cancelled, and the spinner is stopped only when
     * showProgress is set.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()

        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })

        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        // run and let are inline, so the return inside them leaves onResponse itself, not just the
        // block.
        run {
            Log.d("fsdgwew", "弹出了1")
            val jsonElement = JsonParser().parse(response)
            val jsonObject = jsonElement?.asJsonObject
            val success = jsonObject?.get("success")?.asBoolean
            success?.let {
                if (!it) {
                    Log.d("fsdgwew", "弹出了2")
                    val msgElement = jsonObject!!.get("msg")
                    msgElement?.let {
                        val code = jsonObject.get("code")
                        // Code "4004" suppresses the toast only; a present "msg" with no "code"
                        // is still shown.
                        if (needToast && code?.asString != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(it.asString)
                        }
                        EventBus.getDefault().post(Message.obtain().apply {
                            what = MsgWhat.STOP_PROGRESS
                        })
                    }
                    // The code is checked even when msg was absent, and payment is always skipped
                    // on an explicit success false.
                    jsonObject.get("code")?.let { it1 -> OK.checkCode(it1.asString) }
                    return
                }
            }
        }

        val pay = AbstractActivity.gson.fromJson(response, WxPay::class.java)
        val msgApi = WXAPIFactory.createWXAPI(activity, null)
        // The API is created with a null app id, and the id is registered from the server reply,
        // so registration happens before sendReq on every call.
        msgApi.registerApp(pay.data.appId)
        val request = PayReq()
        request.appId = pay.data.appId
        request.partnerId = pay.data.partnerId
        request.prepayId = pay.data.prepayId
        request.nonceStr = pay.data.nonceStr
        request.timeStamp = pay.data.timeStamp
        // The reply's pack field becomes PayReq's packageValue; every other field keeps its name.
        request.packageValue = pay.data.pack
        request.sign = pay.data.sign
        msgApi.sendReq(request)

        val time3 = System.currentTimeMillis()
        // time2 minus time1 is the request time; time3 minus time1 adds parsing and the sendReq
        // call.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
