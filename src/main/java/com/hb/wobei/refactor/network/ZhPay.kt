/*
 * Mutable response envelope whose nested data holds charset and jsonRequestData, both plain
 * strings.
 */
package com.hb.wobei.refactor.network

data class ZhPay(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var charset: String,
        var jsonRequestData: String
    )
}
