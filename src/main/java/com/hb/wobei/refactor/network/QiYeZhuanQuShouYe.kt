/*
 * Models a response whose payload carries a customer id, a name and a list of labels, alongside
 * code, message and success fields.
 */
package com.hb.wobei.refactor.network

data class QiYeZhuanQuShouYe(
    val data: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
){
    data class Data(
        val labelList: List<Label>,
        val customerId: Int,

        val name: String
    ){
        /**
         * Each label pairs a numeric id with its display name.
         */
        data class Label(
            val labelId: Int,
            val labelName: String
        )
    }
}
