/*
 * Wraps one Data record with a status code, message and success flag; money and time stay strings,
 * while id and flowType are ints.
 */
package com.hb.wobei.refactor.network

data class PacketDetail(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var content: String,
        var flowType: Int,
        var id: Int,
        var money: String,
        var orderId: String,
        var result: String,
        var timeView: String
    )
}
