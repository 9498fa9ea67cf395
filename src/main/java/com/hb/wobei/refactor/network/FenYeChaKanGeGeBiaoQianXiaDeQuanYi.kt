/*
 * Models a paged response: code, msg and success wrap a nullable Data page, so callers must
 * null-check data before reading it.
 */
package com.hb.wobei.refactor.network

//分页查看各个标签下的权益
data class FenYeChaKanGeGeBiaoQianXiaDeQuanYi(
    val data: Data?,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * One page of results with its page number and size, totals and an isEnd flag.
     */
    data class Data(
        val isEnd: Boolean,
        val pageNum: Int,
        val pageSize: Int,
        val results: List<Result>,
        val totalCount: Int,
        val totalPageNum: Int
    ) {
        /**
         * Of these fields, only exclusivePrice may be null.
         */
        data class Result(
            val distance: String,
            val exclusivePrice: String?,
            val itemId: Int,
            val itemName: String,
            val tag: Int,
            val unit: String,
            val logo: String
        )
    }
}
