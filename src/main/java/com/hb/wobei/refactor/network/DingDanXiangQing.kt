/*
 * Plain data holders for one response: code, msg and success wrap a Data payload with payTime,
 * price, payways and ThroneCombo entries.
 */
package com.hb.wobei.refactor.network

data class DingDanXiangQing(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    /**
     * price is a String here and in each ThroneCombo, so sums need parsing first.
     */
    data class Data(
        var id: Int,
        var payTime: Int,
        var payways: List<Payway>,
        var price: String,
        var throneCombos: List<ThroneCombo>,
        var throneId: Int
    ) {
        data class ThroneCombo(
            var id: Int,
            var name: String,
            var num: Int,
            var price: String,
            var vipDesc: String
        )
    }
}
