/*
 * Finishes the exchange flow when duiHuanQuanYiKaQuan returns: opens CardDetailActivity for the
 * returned order id, dismisses the confirmation dialog and finishes all activities except
 * HomeActivity.
 */
package com.hb.wobei.refactor.main.right.right_detail

import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.network.BaseBean3
import com.alverel.activity.AbstractActivity

internal class ExchangeResultHandler(private val confirmHandler: ConfirmExchangeClickHandler) : (BaseBean3) -> Unit {
    override fun invoke(it: BaseBean3) {
        // Same extras as CreateRightOrderHandler, so card detail opens the same way after an
        // exchange or a purchase.
        confirmHandler.clickHandler.activity.startActivity<CardDetailActivity>("id" to it.data.orderId, "first" to true)
        confirmHandler.clickHandler.activity.bp {
            confirmHandler.clickHandler.activity.w(confirmHandler.clickHandler.activity.m, MsgWhat.UPDATE_ME_INFO)
        }
        confirmHandler.dialog.dismiss()
        AbstractActivity.finishAllActivitiesExcept("HomeActivity")
    }
}
