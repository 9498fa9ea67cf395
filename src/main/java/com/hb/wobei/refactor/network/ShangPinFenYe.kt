/*
 * Immutable model of one page of results: a code, message and success flag wrap paging fields and
 * a list of Result items.
 */
package com.hb.wobei.refactor.network

data class ShangPinFenYe(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val isEnd: Boolean,
        val pageNum: Int,
        val pageSize: Int,
        val results: List<Result>,
        val totalCount: Int,
        val totalPageNum: Int
    ) {
        /**
         * Both price fields are strings, not numbers.
         */
        data class Result(
            val id: Int,
            val logo: String,
            val name: String,
            val price: String,
            val vipPrice: String,
            val tagDescArr: List<String>
        )
    }
}
