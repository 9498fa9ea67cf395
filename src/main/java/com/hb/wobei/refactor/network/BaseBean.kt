/*
 * Holds a code, message and success flag, plus a nested token and type; every property has a
 * default, so no arguments are needed.
 */
package com.hb.wobei.refactor.network

data class BaseBean(
    var `data`: Data = Data(),
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    data class Data(
        var token: String = "",
        var type: Int = 3
    )
}
