/*
 * A response whose data maps string keys to string values.
 */
package com.hb.wobei.refactor.network

import java.util.HashMap

data class TeQuanBaoMiaoShu(
    val data: HashMap<String, String>,
    val code: Int,
    val msg: String,
    val success: Boolean
)
