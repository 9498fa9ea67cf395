/*
 * Holds a code, message and success flag, plus a nested order id and result.
 */
package com.hb.wobei.refactor.network

data class AliPay(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val orderId: String,
        val result: String
    )
}
