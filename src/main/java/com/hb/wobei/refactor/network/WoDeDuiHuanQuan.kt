/*
 * Mirrors the same paged envelope, but every property is a var, so fields can be reassigned after
 * construction.
 */
package com.hb.wobei.refactor.network

data class WoDeDuiHuanQuan(
    var `data`: Data,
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
    ) {
        /**
         * Each record's endTime is a plain string.
         */
        data class Result(
            var endTime:String,
            var id:Int,
            var name:String,
            var status:Int,
            var isGoing:Boolean
        )
    }
}
