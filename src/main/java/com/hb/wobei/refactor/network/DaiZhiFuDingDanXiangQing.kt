/*
 * Immutable data classes modeling a response envelope (code, msg, success) around a Data record
 * that nests a list of PayWay entries.
 */
package com.hb.wobei.refactor.network

data class DaiZhiFuDingDanXiangQing(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Only vipDistance is nullable, and every price and time is typed as a string rather than a
     * number.
     */
    data class Data(
        val goodsName: String,
        val goodsSplitName: String,
        val goodsId : String,
        val id: Int,
        val goodsLogo: String,
        val originalPrice: String,
        val payTime: String,
        val payWays: List<PayWay>,
        val price: String,
        val vipDistance: String?,
        val createTime: String,
        val provinceAndCity: String,
        val address: String,
        val addressId: String,
        val name: String,
        val mobile: String,
        val provinceId: String,
        val cityId: String,
        val areaId: String,
        val remarks: String,
        val limitCities: String
    ) {
        /**
         * Chosen and selectable are set per entry, and nothing here limits how many entries are
         * chosen.
         */
        data class PayWay(
            val chosen: Boolean,
            val content: String,
            val logo: String,
            val paywayId: Int,
            val selectable: Boolean
        )
    }
}
