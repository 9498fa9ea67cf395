/*
 * Turns the server's WeChat prepay response into a WeChat SDK `PayReq` and sends it to the WeChat
 * app. It first records the payment type and order id so the result can be matched to this order
 * later.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.refactor.network.QueRenZhiFuWeiXin
import com.alverel.common.persistence.SPUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeixinPayHandler(private val payWay: PayWayHandler) : (QueRenZhiFuWeiXin) -> Unit {
    override fun invoke(it: QueRenZhiFuWeiXin) {
        val activity = payWay.activity
        // `-4` marks WeChat as the pending payment type; the CMB handler writes `-3`.
        SPUtils.putSP(activity, "payType", -4)
        SPUtils.putSP(activity, "currentOrderId", it.data.orderId)
        val api = WXAPIFactory.createWXAPI(activity, null)
        // The app id must be registered with the API before `sendReq`, or WeChat will not accept
        // the request.
        api.registerApp(it.data.appId)
        val request = PayReq()
        request.appId = it.data.appId
        request.partnerId = it.data.partnerId
        request.prepayId = it.data.prepayId
        request.nonceStr = it.data.nonceStr
        request.timeStamp = it.data.timeStamp
        // The server field `pack` fills `packageValue`. Every field is copied unchanged, because
        // the signature covers these exact values.
        request.packageValue = it.data.pack
        request.sign = it.data.sign
        api.sendReq(request)
    }
}
