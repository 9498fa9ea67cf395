/*
 * Models a response envelope of code, message and success flag wrapping one coupon item, whose
 * store record may be absent.
 */
package com.hb.wobei.refactor.network

data class CardDetail(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Only exchangeDesc, exchangeWay and storeAppVO accept null.
     */
    data class Data(
        val couponCode: String,
        val couponUrl: String,
        val exchangEndTime: String,
        val exchangeDesc: String?,
        val exchangeImgs: List<String>,
        val exchangeWay: String?,
        val id: Int,
        val itemLogo: String,
        val itemName: String,
        val storeAppVO: StoreAppVO?,
        val tag: Int,
        val storeCount: String,
        val itemId: Int
    ) {
        /**
         * Coordinates and distance are strings, so parse them before numeric use.
         */
        data class StoreAppVO(
            val address: String,
            val distance: String,
            val latitude: String,
            val longitude: String,
            val name: String,
            val storeId: Int
        )
    }
}
