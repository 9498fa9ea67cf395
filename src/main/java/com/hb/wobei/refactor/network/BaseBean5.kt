/*
 * Holds a response's code, message and success flag, with nested data carrying a goods ID that
 * defaults to -1.
 */
package com.hb.wobei.refactor.network

data class BaseBean5(
    var data: Data,
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    data class Data(
        var goodsId: Int = -1
    )
}
