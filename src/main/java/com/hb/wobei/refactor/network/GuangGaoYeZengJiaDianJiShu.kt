package com.hb.wobei.refactor.network

//广告页增加点击数
data class GuangGaoYeZengJiaDianJiShu(
    val `data`: Boolean,
    val code: Int,//返回码
    val msg: String,
    val success: Boolean
)
