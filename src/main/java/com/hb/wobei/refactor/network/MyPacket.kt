/*
 * Models a paged listing response in which the status fields wrap one page of item records and its
 * paging counters.
 */
package com.hb.wobei.refactor.network

data class MyPacket(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
){
    data class Data(
        var isEnd: Boolean,
        var pageNum: Int,
        var pageSize: Int,
        var results: List<Result>,
        var totalCount: Int,
        var totalPageNum: Int
    ){
        /**
         * Price and due time are held as plain strings and are never parsed here.
         */
        data class Result(
            var dueTime: String,
            var id: Int,
            var name: String,
            var price: String,
            var state: Int,
            var welfareDesc: String
        )
    }
}
