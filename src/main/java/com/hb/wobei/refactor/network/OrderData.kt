/*
 * Groups three required properties, each typed by its own same-named class.
 */
package com.hb.wobei.refactor.network

data class OrderData(
    var additionalProp1: AdditionalProp1,
    var additionalProp2: AdditionalProp2,
    var additionalProp3: AdditionalProp3
)
