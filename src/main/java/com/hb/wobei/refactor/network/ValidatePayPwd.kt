/*
 * Wraps a response's code, msg and success flag around a Data holding three AdditionalProp values.
 */
package com.hb.wobei.refactor.network

data class ValidatePayPwd(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var additionalProp1: AdditionalProp1,
        var additionalProp2: AdditionalProp2,
        var additionalProp3: AdditionalProp3
    )
}
