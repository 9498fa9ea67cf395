/*
 * Models a result made of a status code, a message, a success flag and a list of nested Data city
 * records.
 */
package com.hb.wobei.refactor.network

data class ChengShiSouSuo(
    val data: List<Data>,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    /**
     * Data keeps cityId as a String but provinceId as an Int.
     */
    data class Data(
        val cityId: String,
        val cityName: String,
        val code: Int,
        val firstCode: String,
        val hot: Int,
        val provinceId: Int,
        val provinceName: String,
        val spellCode: String
    )
}
