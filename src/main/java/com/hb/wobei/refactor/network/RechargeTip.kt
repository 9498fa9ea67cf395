/*
 * Pairs a code, message and success flag with one Data holding two integers, id and expired, and
 * four strings.
 */
package com.hb.wobei.refactor.network

data class RechargeTip(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val expired: Int,
        val extra: String,
        val id: Int,
        val metaKey: String,
        val metaValue: String,
        val remark: String
    )
}
