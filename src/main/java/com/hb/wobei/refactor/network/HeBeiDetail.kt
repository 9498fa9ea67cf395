/*
 * Models one page of a paged response: data holds page position, counts, an end flag and result
 * rows.
 */
package com.hb.wobei.refactor.network

data class HeBeiDetail(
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
     * Each row keeps score as text, with a separate unit and a numeric flowType.
     */
    data class Result(
      var content: String,
      var dayView: String,
      var flowType: Int,
      var monthView: String,
      var score: String,
      var unit: String
    )
  }
}
