/*
 * Holds city and province fields, and each field defaults to an empty string.
 */
package com.hb.wobei.refactor.network

data class City(
    val cname:String="",
    val cityId:String="",
    val firstCode:String="",
    val pname:String="",
    val provinceId:String="",
    val cityPinYin: String="",
)
