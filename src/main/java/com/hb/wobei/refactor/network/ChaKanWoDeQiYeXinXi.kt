/*
 * Models a response envelope of code, msg and success, with nullable data holding a customer id
 * and name.
 */
package com.hb.wobei.refactor.network

data class ChaKanWoDeQiYeXinXi(
    val `data`: Data?,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val customerId: Int,
        val customerName: String
    )
}
