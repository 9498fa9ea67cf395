/*
 * Pairs a code, message and success flag with a list of Data entries, each an id and two price
 * strings.
 */
package com.hb.wobei.refactor.network

data class RechargeTAB(
    val data: List<Data>,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val id: Int,
        val priceDiscount: String,
        val priceView: String
    )
}
