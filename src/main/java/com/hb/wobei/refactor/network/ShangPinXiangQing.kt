/*
 * Holds the goods detail response: data describes one item, with its prices kept as strings and an
 * optional list of split sub-goods.
 */
package com.hb.wobei.refactor.network

// 商品详情
data class ShangPinXiangQing(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Since price and vipPrice are strings, any arithmetic on them must parse them first.
     */
    data class Data(
        val egImgs: List<String>,
        val goodsDesc: String, // 商品描述
        val id: Int,
        val isMiguGoods: Boolean,
        val limitCities: String,
        val logo: String,
        val name: String, //商品名称
        val price: String,//商品售价
        val split: Boolean,
        val splitGoods: List<SplitGood>,// 配套商品
        val vipPrice: String
    ) {
        /**
         * Each split good has its own prices and three separate stock counts.
         */
        data class SplitGood(
            val id: Int, //商品ID
            val leftStock: Int,
            val name: String,//商品名
            val price: String,// 售价
            val stock: Int,
            val useStock: Int,
            val vipPrice: String
        )
    }
}
