/*
 * Models a response whose payload holds a list of tickets and a tip string, wrapped with code,
 * message and success fields.
 */
package com.hb.wobei.refactor.network

data class QuanMaDuiHuan(
    var data: Data,
    var code:Int,
    var msg:String,
    var success:Boolean
){
    data class Data(
        var tickets: List<Ticket>,
        var vipcardTip: String,
    ){
        /**
         * Status, type and expiry are stored raw, and nothing here interprets them.
         */
        data class Ticket(
            var id:Int,
            var name: String,
            var status: Int,
            var type: Int,
            var expiry: String,
        )
    }
}
