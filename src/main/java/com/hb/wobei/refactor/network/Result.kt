package com.hb.wobei.refactor.network

/**
 * Every field has a default. tag starts at 2 while the other Int fields start at 0.
 */
data class Result(
    /***分类**/
    var id: Int = 0,
    /***商户logo**/
    var logo: String = "",
    /***商户名字**/
    var name: String = "",
    /***支付方式**/
    var payWay: Int = 0,
    /***店铺均价**/
    var price: String = "",
    /***vipid**/
    var vipId: String = "",
    /***vip名字**/
    var vipName: String = "",
    /***vip标价**/
    var vipPrice: String = "",
    /**vip类型**/
    var vipType: Int = 0,
    /**是否虚拟**/
    var tag: Int = 2,
    /**距离***/
    var distance : String =""
)
