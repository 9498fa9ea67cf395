/*
 * Holds a payment-confirmation response, where code, msg and success wrap a Data record of signing
 * fields such as prepayId, paySign and timeStamp.
 */
package com.hb.wobei.refactor.network

data class QueRenZhiFuWeiXin(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Every field is a non-null String, including timeStamp and orderId.
     */
    data class Data(
        val appId: String,
        val mwebUrl: String,
        val nonceStr: String,
        val `pack`: String,
        val partnerId: String,
        val paySign: String,
        val prepayId: String,
        val sign: String,
        val signType: String,
        val timeStamp: String,
        val tradeNo: String,
        val orderId: String
    )
}
