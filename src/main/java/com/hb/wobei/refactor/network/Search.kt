/*
 * Same envelope shape as RightPage, but its nested Data is a separate type, so the two aren't
 * interchangeable.
 */
package com.hb.wobei.refactor.network

data class Search(
    var data: Data = Data(),
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    /**
     * With every field defaulted, Data() is an empty page.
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
