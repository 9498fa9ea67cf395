/*
 * Models one paged message response: a status code, text and success flag wrap a Data page listing
 * pushed messages.
 */
package com.hb.wobei.refactor.network

data class MessageCenter(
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
         * One pushed message; isRead is its only var, so its read state can change in place after
         * parsing.
         */
        data class Result(
            val id: Int,
            var isRead: Int,
            val itemId: Int,
            val jumpType: Int,
            val path: String,
            val pushTime: String,
            val title: String
        )
    }
}
