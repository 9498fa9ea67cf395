/*
 * Holds a Boolean data flag, code, message and success flag, all with defaults.
 */
package com.hb.wobei.refactor.network

data class BaseBean1(
    var `data`: Boolean = false,
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
)
