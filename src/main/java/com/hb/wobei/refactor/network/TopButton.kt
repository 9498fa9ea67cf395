/*
 * Wraps a list of nested Data entries, each with an id, name and tip text, alongside code, msg and
 * success.
 */
package com.hb.wobei.refactor.network

data class TopButton (
        var data: List<Data>,
        var code : Int,
        var msg : String,
        var success : Boolean
)
{
        data class Data (
                var buttonTip: String, //兑换提示
                var id : Int,
                var name : String
        )
}
