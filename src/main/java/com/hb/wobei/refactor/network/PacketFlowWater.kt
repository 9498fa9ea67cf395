/*
 * Describes a paged response: an envelope with code, msg and success wraps Data, which holds one
 * page of Result entries and paging counts.
 */
package com.hb.wobei.refactor.network

data class PacketFlowWater(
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
    ) {
        /**
         * Money and the day and month views are kept as strings.
         */
        data class Result(
            var content: String,
            var dayView: String,
            var flowType: Int,
            var id: Int,
            var money: String,
            var monthView: String
        )
    }
}
