/*
 * Wraps a response's code, msg and success around one integer vipCardOrderId.
 */
package com.hb.wobei.refactor.network

data class VipOrder(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var vipCardOrderId: Int
    )
}
