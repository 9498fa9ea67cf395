/*
 * Holds the parsed response of a paged privilege query: status code, message and success flag
 * around the payload.
 */
package com.hb.wobei.refactor.network

//成功查询特权分页项目
data class TeQuanFenYe(
    var `data`: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
){
    /**
     * Payload pairing the card-ownership flag with one page of results and its paging counters.
     */
    data class Data(
        var isHaveCard: Boolean,
        var pageVO: PageVO
    ) {
        data class PageVO(
            var isEnd: Boolean,
            var pageNum: Int,
            var pageSize: Int,
            var results: List<Result>,
            var totalCount: Int,
            var totalPageNum: Int
        )
    }
}
