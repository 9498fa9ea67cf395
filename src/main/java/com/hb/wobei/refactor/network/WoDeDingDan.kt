/*
 * Holds a paged response: a code, message and success flag wrapping one page of records, with page
 * number, page size, totals and an end-of-list flag.
 */
package com.hb.wobei.refactor.network

data class WoDeDingDan(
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
         * Each record's price and times are plain strings, not numbers or dates.
         */
        data class Result(
            val goodsLogo: String,
            val goodsName: String,
            val id: Int,
            val price: String,
            val status: Int,
            val createTime: String,
            val payTime: String,
            val logisticsCompany: String,
            val logisticsNumber: String
        )
    }
}
