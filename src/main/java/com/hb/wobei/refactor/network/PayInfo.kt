/*
 * Response envelope whose Data holds itemName, price, payTime, orderId and a list of Payway
 * entries.
 */
package com.hb.wobei.refactor.network

data class PayInfo(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var itemName: String,
        var orderId: Int,
        var payTime: Long,
        var payways: List<Payway>,
        var price: String
    )
}
