/*
 * Models a response whose data nests one page of card entries with paging counts and a countdown;
 * every field is var, so instances can be changed.
 */
package com.hb.wobei.refactor.network

data class ChangeCardList(
    var `data`: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var cardAppVos: CardAppVos,
        var countdown: Long
    ) {
        data class CardAppVos(
            var isEnd: Boolean,
            var pageNum: Int,
            var pageSize: Int,
            var results: List<Result>,
            var totalCount: Int,
            var totalPageNum: Int
        ) {
            data class Result(
                var changePrice: String,
                var countdown: Any,
                var id: Int,
                var isExchanged: Boolean,
                var name: String,
                var score: String
            )
        }
    }
}
