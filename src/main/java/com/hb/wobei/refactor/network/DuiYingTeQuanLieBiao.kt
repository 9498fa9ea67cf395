/*
 * Data holders for a paged list response: code, msg and success wrap Data with page counters,
 * totals, isEnd and results.
 */
package com.hb.wobei.refactor.network

data class DuiYingTeQuanLieBiao(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var isEnd: Boolean,
        var pageNum: Int,
        var pageSize: Int,
        var results: List<Result>,
        var totalCount: Int,
        var totalPageNum: Int
    )
}
