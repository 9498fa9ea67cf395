package com.hb.wobei.refactor.main.home.vip_shop.order

/**
 * Result of an Alipay payment: the map that PayTask.payV2 returns, read by its keys.
 * resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    /**
     * A null map, or one without the key, leaves resultStatus null.
     */
    private val resultStatus: String? = rawResult?.get("resultStatus")

    fun getResultStatus() = resultStatus
}
