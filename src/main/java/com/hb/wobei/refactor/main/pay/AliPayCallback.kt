/*
 * Handles the server reply that creates an Alipay order and hands that order to the Alipay SDK.
 * When needToast is set, onResponse first reads the body as a loose JSON tree and stops on an
 * explicit failure. Otherwise it maps the body to BaseBean4 and passes its data string to
 * PayTask.payV2 on a new thread. The SDK result returns to the UI side through AliPayHandler as a
 * Message. time1 is set by the caller before the request, and the timing logs measure from it.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.BaseBean4
import com.hb.wobei.refactor.network.OK
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class AliPayCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val activity: PayActivity) : StringCallback() {

    /**
     * On a transport failure the call is cancelled, and the spinner is stopped only if this
     * request showed one.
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

        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonElement = JsonParser().parse(response)
            val jsonObject = jsonElement?.asJsonObject
            val success = jsonObject?.get("success")?.asBoolean
            // Only an explicit success false stops the flow here; a missing or true success falls
            // through to payment.
            success?.let {
                if (!it) {
                    Log.d("fsdgwew", "弹出了2")
                    val msgElement = jsonObject!!.get("msg")
                    msgElement?.let {
                        val code = jsonObject.get("code")
                        // Code "4004" suppresses the toast only.
                        if (code?.asString != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(it.asString)
                        }
                        EventBus.getDefault().post(Message.obtain().apply {
                            what = MsgWhat.STOP_PROGRESS
                        })
                    }
                    // OK.checkCode gets the code whether or not msg was present, and the return
                    // skips payment.
                    jsonObject.get("code")?.let { it1 -> OK.checkCode(it1.asString) }
                    return
                }
            }
        }

        val result = AbstractActivity.gson.fromJson(response, BaseBean4::class.java)

        // The checks run in order, so the first true flag wins. For example, fromVipLife and
        // fromRecharge both true gives VIP_LIFE; both false with payType 1 gives BUY_RIGHT, and
        // any other payType gives BUY_VIP.
        val handler = AliPayHandler(activity, activity.getS(activity.orderId), if (activity.fromVipLife) AliPayHandler.FROM_TYPE.VIP_LIFE else if (activity.fromRecharge) AliPayHandler.FROM_TYPE.RECHARGE else if (activity.payType == 1) AliPayHandler.FROM_TYPE.BUY_RIGHT else AliPayHandler.FROM_TYPE.BUY_VIP)

        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(result.data, true)

            val msg = Message()
            msg.what = 1
            // The result returned by payV2 travels as obj; sendMessage moves it from the worker
            // thread to the handler's thread.
            msg.obj = result
            handler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()

        val time3 = System.currentTimeMillis()
        // Both spans start at time1; the second adds parsing and thread start, but not the payment
        // itself.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
