/*
 * Wraps a response's code, message and success flag around data holding one total, kept as a
 * string.
 */
package com.hb.wobei.refactor.network

data class HeBeiBalance(
  var data: Data,
  var code: Int,
  var msg: String,
  var success: Boolean
) {
  data class Data(
    var total: String
  )

}
