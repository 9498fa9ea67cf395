/*
 * Holds one mutable url string and serves as the data payload of BaseBean2.
 */
package com.hb.wobei.refactor.network

data class BaseBean2Data(
    var url: String
)
