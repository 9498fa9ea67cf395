/*
 * Holds an id, city id and name, each defaulting to an empty string.
 */
package com.hb.wobei.refactor.network

data class Area(
    val id: String = "",
    val cityId: String = "",
    val name: String = ""
)
