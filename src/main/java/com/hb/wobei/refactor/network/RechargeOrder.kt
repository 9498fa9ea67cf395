package com.hb.wobei.refactor.network

/**
 * 充值的订单
 * @param data 订单的详情
 * @param code 状态码
 * @param msg 信息
 * @param success 是否成功
 */
data class RechargeOrder(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * @param orderId 订单ID
     */
    data class Data(
        val orderId: Int
    )
}
