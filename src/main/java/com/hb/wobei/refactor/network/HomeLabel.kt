/*
 * Response envelope with a status code, message, success flag and a list of label entries.
 */
package com.hb.wobei.refactor.network

data class HomeLabel(
    val code: Int,
    val data: List<Data>,
    val msg: String,
    val success: Boolean
) {
    /**
     * Each entry carries a usable flag alongside an unusableTip string.
     */
    data class Data(
        val iconImg: String,
        val name: String,
        val resourceId: Int,
        val type: Int,
        val unusableTip: String,
        val usable: Boolean
    )

}
