/*
 * Holds profile and account values in one mutable data class whose generated equals, hashCode and
 * copy use all nineteen properties.
 */
package com.hb.wobei.refactor.network

/**
 * Only nickname and dueTime may be null.
 */
data class Data(
    var address: String,
    var certStatus: Int,
    var gender: String,
    var headPicture: String,
    var id: Int,
    var idNumber: String,
    var isChange: Boolean,
    var name: String,
    var nickname: String?,
    var phone: String,
    var state: String,
    var totalMoney: String,
    var totalScore: String,
    var type: String,
    var dueTime: String?,
    var dueTimeDay: Int,
    var messageNotReadNum: Int,
    var throneCardNotUseNum: Int,
    var welfareCardNotUseNum: Int
)
