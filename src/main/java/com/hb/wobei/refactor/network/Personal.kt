/*
 * Holds a response envelope with a mutable payload, status code, message and success flag.
 */
package com.hb.wobei.refactor.network

data class Personal(
    var data: Data,
    var code:Int,
    var msg:String,
    var success:Boolean
)
