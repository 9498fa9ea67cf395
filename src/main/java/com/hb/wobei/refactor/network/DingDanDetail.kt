package com.hb.wobei.refactor.network

import java.io.Serializable

/**
 * Serializable so the whole response, nested Data included, can be passed in an Intent or Bundle;
 * every property type must stay serializable too.
 */
data class DingDanDetail(
    val data: Data,/*状态码*/
    val code: Int,/*描述*/
    val msg: String,/*成功状态 true表示成功 false表示失败*/
    val success: Boolean
): Serializable {
    /**
     * Only vipDistance and remarks are nullable; the other fields are non-null, so a missing one
     * fails at parse time or surfaces as null later.
     */
    data class Data(
        val goodsId: String,/*收货地址ID*/
        val addressId: String,/*收货地址*/
        val address: String,/*收货地址*/
        val provinceAndCity: String,/*创建时间*/
        val createTime: String,/*商品图片*/
        val goodsLogo: String,/*商品名称*/
        val goodsName: String,/*商品版本*/
        val goodsSplitName: String,/*订单ID*/
        val id: String,/*物流公司*/
        val logisticsCompany: String,/*物流单号*/
        val logisticsNumber: String,/*联系方式*/
        val mobile: String,/*收货人姓名*/
        val name: String,/*支付时间*/
        val paymentTime: String,/*价格*/
        val price: String,/*发货时间*/
        val sendTime: String,/*订单状态*/
        val status: Int,
        val originalPrice: String,
        val vipDistance: String?,
        val remarks: String?,
        val refuseDesc: String
    ): Serializable
}
