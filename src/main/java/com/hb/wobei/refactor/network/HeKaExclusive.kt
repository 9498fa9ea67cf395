/*
 * Models a paged response with page position, counts, an end flag and results, all read-only.
 */
package com.hb.wobei.refactor.network

data class HeKaExclusive(
  val data: Data,
  val code: Int,
  val msg: String,
  val success: Boolean
) {
  data class Data(
    val isEnd: Boolean,
    val pageNum: Int,
    val pageSize: Int,
    val results: List<Result>,
    val totalCount: Int,
    val totalPageNum: Int
  )
}
