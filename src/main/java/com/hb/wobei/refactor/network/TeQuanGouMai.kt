/*
 * Response of a privilege purchase; every field is read-only, and the payload carries only the
 * order id.
 */
package com.hb.wobei.refactor.network

//成功购买特权
data class TeQuanGouMai(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
){
    data class Data(
        val throneOrderId: Int
    )
}
