/*
 * Models a response envelope whose mutable payload carries two integer status values.
 */
package com.hb.wobei.refactor.network

data class CertificateInfo(
        var data: Data,
        var code: Int,
        var msg: String,
        var success: Boolean
) {
    data class Data (
        var certStatus: Int,
        var payPwdStatus: Int
    )
}
