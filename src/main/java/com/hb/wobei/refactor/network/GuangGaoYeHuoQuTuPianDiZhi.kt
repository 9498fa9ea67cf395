/*
 * Models the ad-page image response; data is declared non-null here and holds the image address
 * and jump target.
 */
package com.hb.wobei.refactor.network

//广告页获取图片地址
data class GuangGaoYeHuoQuTuPianDiZhi(
    val `data`: Data,
    val code: Int,//返回码
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val id: Int,//广告界面id
        val imageUrl: String,//图片地址
        val isHave: Boolean,
        val jumpType: Int,//跳转类型
        val jumpUrl: String//跳转地址
    )
}
