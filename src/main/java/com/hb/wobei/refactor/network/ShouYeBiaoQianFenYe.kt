/*
 * Read-only data-class model of a single paged response, with its page counters and end flag kept
 * in the nested Data class.
 */
package com.hb.wobei.refactor.network

data class ShouYeBiaoQianFenYe(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val isEnd: Boolean,
        val pageNum: Int,
        val pageSize: Int,
        val results: List<com.hb.wobei.refactor.network.Result>,
        val totalCount: Int,
        val totalPageNum: Int
    ) {
        data class Result(
            val distance: Any,
            val id: Int,
            val logo: String,
            val name: String,
            val payWay: Int,
            val price: String,
            val tag: Int,
            val vipId: String,
            val vipName: String,
            val vipPrice: String,
            val vipType: Int
        )
    }

}
