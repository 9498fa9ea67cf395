/*
 * Models a response envelope of status code, message and success flag wrapping a nested record.
 */
package com.hb.wobei.refactor.network

data class WxPay(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    /**
     * Every field, timeStamp included, is held as a String.
     */
    data class Data(
        var appId: String,
        var nonceStr: String,
        var pack: String,
        var partnerId: String,
        var paySign: String,
        var prepayId: String,
        var sign: String,
        var signType: String,
        var timeStamp: String
    )
}
