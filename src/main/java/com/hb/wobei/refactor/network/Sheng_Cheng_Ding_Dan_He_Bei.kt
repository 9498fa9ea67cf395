/*
 * Wraps the order creation response; data carries only the new orderId string.
 */
package com.hb.wobei.refactor.network

// 生成订单
class Sheng_Cheng_Ding_Dan_He_Bei(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val orderId: String
    )
}
