/*
 * Models a paged response: status code, message and success flag wrapping one page of results.
 */
package com.hb.wobei.refactor.network

data class RightPage(
    var data: Data = Data(),
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    /**
     * Page position, size, totals and end flag; every field has a default.
     */
    data class Data(
        var isEnd: Boolean = false,
        var pageNum: Int = 0,
        var pageSize: Int = 0,
        var results: List<Result> = listOf(),
        var totalCount: Int = 0,
        var totalPageNum: Int = 0
    )

}
