/*
 * Response envelope whose data may be null; it holds optional city and province maps, and province
 * values may be null.
 */
package com.hb.wobei.refactor.network

data class LimitCity(
    val code: Int,
    val `data`: Data?,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val city: Map<String, String>?,
        val province: Map<String, String?>?
    )

}
