/*
 * Holds a code, message and success flag around BaseBean2Data; every property must be passed in.
 */
package com.hb.wobei.refactor.network

data class BaseBean2(
    var `data`: BaseBean2Data,
    var code: Int,
    var msg: String,
    var success: Boolean
)
