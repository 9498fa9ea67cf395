/*
 * Holds a response's code, message and success flag, with a plain string payload that is empty by
 * default.
 */
package com.hb.wobei.refactor.network

data class BaseBean4(
        var data: String = "",
        var code: Int = 0,
        var msg: String = "",
        var success: Boolean = false
)
