/*
 * Read-only response envelope whose nested data carries a single picUrl string.
 */
package com.hb.wobei.refactor.network

data class WxSharePic(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val picUrl: String
    )
}
