/*
 * Data classes model a response envelope whose data field holds a Data payload, which may in turn
 * hold one StoreAppVO. Data classes get generated equals, hashCode, toString, copy and componentN
 * functions. The shown code has no other logic, so all behaviour lies with the code that builds
 * and reads these objects.
 */
package com.hb.wobei.refactor.network

data class RightDetail(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Prices and storeCount are strings rather than numbers. Only the fields typed with ? may be
     * null, so Kotlin callers cannot pass null for any other field.
     */
    data class Data(
        val exchangeDesc: String?,
        val exchangeImgs: List<String>,
        val exchangeWay: String?,
        val id: Int,
        val itemDesc: String?,
        val jumpType: Int,
        val jumpUrl: String,
        val leftStock: Int,
        val logo: String,
        val merchantId: Int,
        val name: String,
        val orderId: String?,
        val payWay: Int,
        val price: String,
        val scoreExchange: Int,
        val storeAppVO: StoreAppVO?,
        val tag: Int,
        val useStock: Int,
        val vipId: Int,
        val vipName: String,
        val vipPrice: String,
        val vipType: Int,
        val storeCount: String,
        val exclusivePrice:String?,
        // Read by RightDetailActivity's own detail handler
        val collection: Boolean,
        val rightsTitle: String?,
        val convertToName: String?,
        val limitUser: String?,
        val validTime: String?,
        val limitType: Int,
        val limitStatus: Int,
        val isUsed: Boolean,
        val isCardExclusive: Boolean,
        val saveRmb: Double
    ) {
        /**
         * Distance, latitude and longitude are strings, so arithmetic on them needs parsing first.
         */
        data class StoreAppVO(
            val distance: String,
            val latitude: String,
            val longitude: String,
            val name: String,
            val storeId: Int,
            val unit: String,
            val address: String
        )
    }
}
