/*
 * Data holder pairing an Int payload with a status code, message and success flag.
 */
package com.hb.wobei.refactor.network

data class TianJiaShouHuoDiZhi(
    val data: Int,
    val code: Int,
    val msg: String,
    val success: Boolean
)
