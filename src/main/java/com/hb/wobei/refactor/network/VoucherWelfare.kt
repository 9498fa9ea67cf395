/*
 * Models a response whose status fields wrap groups of welfare detail entries; every field has a
 * default, so absent values become empty or zero.
 */
package com.hb.wobei.refactor.network

//福利券
data class VoucherWelfare(
    var data: List<Data> = listOf(),
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    data class Data(
        var configDesc: String = "",
        var id: Int = 0,
        var welfareDetailVoList: List<WelfareDetailVo> = listOf()
    ) {
        /**
         * Price and due time stay unparsed strings.
         */
        data class WelfareDetailVo(
            var dueTime: String = "",
            var id: Int = 0,
            var name: String = "",
            var price: String = "",
            var state: Int = 0,
            var welfareDesc: String = ""
        )
    }
}
