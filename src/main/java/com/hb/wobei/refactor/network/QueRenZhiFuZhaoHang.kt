/*
 * Pairs code, msg and success with Data holding appId, charset, jsonRequestData and orderId.
 */
package com.hb.wobei.refactor.network

data class QueRenZhiFuZhaoHang(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean,
) {
    data class Data(
        val appId: String,
        val charset: String,
        val jsonRequestData: String,
        val orderId: String,
    )
}
