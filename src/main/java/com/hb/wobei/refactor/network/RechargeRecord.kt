/*
 * Pairs a code, message and success flag with one Data holding three totals, all kept as strings.
 */
package com.hb.wobei.refactor.network

data class RechargeRecord(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val totalDiscount: String,
        val totalScore: String,
        val totalView: String
    )
}
