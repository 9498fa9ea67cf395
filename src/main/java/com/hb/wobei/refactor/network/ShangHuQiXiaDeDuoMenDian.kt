/*
 * Immutable response model: a code, message and success flag wrap one Data record, whose storeList
 * nests Store entries.
 */
package com.hb.wobei.refactor.network

data class ShangHuQiXiaDeDuoMenDian(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val id: Int,
        val localCount: Int,
        val name: String,
        val storeList: List<Store>
    ) {
        /**
         * Distance, latitude and longitude are strings, so any arithmetic on them needs parsing
         * first.
         */
        data class Store(
            val distance: String,
            val latitude: String,
            val longitude: String,
            val name: String,
            val storeId: Int,
            val unit: String,
            val address: String
        )
    }
}
