/*
 * Holds a status code, message, success flag and one text total.
 */
package com.hb.wobei.refactor.network

data class PacketBalance(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var totalView: String
    )
}
