/*
 * Models a status-wrapped response whose data carries only the numeric order id.
 */
package com.hb.wobei.refactor.network

data class Order(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var orderId: Int
    )
}
