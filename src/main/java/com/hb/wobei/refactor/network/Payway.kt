/*
 * One Payway entry, with an id, logo, content text and chosen and selectable flags.
 */
package com.hb.wobei.refactor.network

data class Payway(
    var chosen: Boolean,
    var content: String,
    var logo: String,
    var paywayId: Int,
    var selectable: Boolean
)
