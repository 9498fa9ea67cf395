/*
 * Mutable, Serializable response model holding a list of entries with ids, state fields, jump
 * settings and a url.
 */
package com.hb.wobei.refactor.network

import java.io.Serializable

class LunBoTu : Serializable {
    var code = 0
    /**
     * lateinit: reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: List<Data>
    var success = false
    var msg= ""

    class Data :Serializable{
        var id = 0
        var itemId = 0
        var state = 0
        var weight =0
        var jumpType=""
        var jumpUrl =""
        var name=""
        var port=""
        var position=""
        var status=""
        var url=""

    }
}
