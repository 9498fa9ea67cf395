/*
 * Holds a response's code, message and success flag, with nested data carrying an order ID that
 * defaults to -1.
 */
package com.hb.wobei.refactor.network

data class BaseBean3(
    var data: Data,
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
){
    data class Data(
        var orderId: Int = -1
    )
}
