/*
 * Models one paged card response, with every field a var, so a status envelope wraps a page of
 * card entries.
 */
package com.hb.wobei.refactor.network

data class MyCards(
    var `data`: Data,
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
    ) {
        /**
         * One card entry; exchangEndTime is its only nullable field, so it may be absent.
         */
        data class Result(
            var exchangEndTime: String?,
            var id: Int,
            var itemName: String,
            var logo: String
        )
    }
}
