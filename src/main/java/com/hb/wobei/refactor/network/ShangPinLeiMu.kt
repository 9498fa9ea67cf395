/*
 * Holds the category list response: every entry pairs an id with a name, plus code, msg and
 * success.
 */
package com.hb.wobei.refactor.network

//商品类别
data class ShangPinLeiMu(
    val data: List<Data>,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val id: Int,
        val name: String
    )
}
