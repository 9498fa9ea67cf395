/*
 * Nested immutable data classes describe a VIP purchase response: a status code, message and
 * success flag wrapping a payload of benefit details, price options and renewal pricing, with
 * every price kept as a String.
 */
package com.hb.wobei.refactor.network

data class VipPurchase(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val details: List<Detail>,
        val price: String,
        val priceConfigAppVos: List<PriceConfigAppVo>,
        val renewDesc: String,
        val renewPrice: String,
        val saveMoneyCount: String,
        val vipId: Int
    ) {
        data class Detail(
            val id: Int,
            val itemDesc: String,
            val name: String,
            val saveMoney: String,
            val vipCardId: Int,
            val vipCardType: Int
        )

        /**
         * Among all these classes, only originalPrice may be null, so code reading it must handle
         * its absence.
         */
        data class PriceConfigAppVo(
            val id: Int,
            val name: String,
            val originalPrice: String?,
            val realPrice: String,
            val vipCardId: Int
        )
    }
}
