/*
 * Response for opening the privilege purchase page, wrapping a description, a VIP flag and the
 * combos on offer.
 */
package com.hb.wobei.refactor.network

//成功打开特权购买页面
data class TeQuanYouDaoGouMaiYe(
    var `data`: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
){
    data class Data(
        var throneDesc: String,
        var id: Int,
        var isVip: Boolean,
        var throneCombos: List<ThroneCombo>
    ) {
        /**
         * One purchasable combo; price is kept as a String, and vipDesc may be null.
         */
        data class ThroneCombo(
            var id: Int,
            var name: String,
            var num: Int,
            var price: String,
            var vipDesc: String?
        )
    }
}
