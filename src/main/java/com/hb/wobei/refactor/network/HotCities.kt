/*
 * Response envelope whose data is a list of city id and name pairs.
 */
package com.hb.wobei.refactor.network

data class HotCities(
    val code: Int,
    val data: List<Data>,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val cityId: Int,
        val cityName: String
    )

}
