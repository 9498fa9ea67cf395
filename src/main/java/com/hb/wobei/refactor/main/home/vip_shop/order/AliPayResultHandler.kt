/*
 * Starts an Alipay payment for a VIP shop order. The blocking `PayTask.payV2` call runs on a new
 * thread, and its result is posted to an `AliPayHandler` tied to this order and source type.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.hb.wobei.refactor.main.pay.AliPayHandler
import com.hb.wobei.refactor.network.AliPay

class AliPayResultHandler(private val payWay: PayWayHandler) : (AliPay) -> Unit {
    override fun invoke(aliPay: AliPay) {
        val activity = payWay.activity
        val handler = AliPayHandler(activity, aliPay.data.orderId, AliPayHandler.FROM_TYPE.VIP_SHOP_MY_ORDER)
        // `payV2` waits until the user finishes in the Alipay flow, so it must not run on the
        // calling thread. Its result map goes to the handler as `obj` with `what = 1`.
        val payRunnable = Runnable {
            val result = PayTask(activity).payV2(aliPay.data.result, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
