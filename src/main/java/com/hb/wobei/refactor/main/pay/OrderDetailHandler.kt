/*
 * Applies an order-detail response to the pay activity: starts the countdown, stores and shows the
 * price to pay, fills the item list, then passes on the payment ways.
 */
package com.hb.wobei.refactor.main.pay

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.DingDanXiangQing

class OrderDetailHandler(
  val activity: PayActivity
) : (DingDanXiangQing) -> Unit {

  override fun invoke(it: DingDanXiangQing) {
    activity.apply {
      startCountDown(it.data.payTime.toLong())
      val throneCombos = it.data.throneCombos
      // Set before the button label below reads it.
      priceForPay = it.data.price
      findViewById<TextView>(R.id.btnPay).text = "确认支付（¥$priceForPay）"
      // 显示订单信息
      rvAdapter(findViewById<RecyclerView>(R.id.rvSelectItems).getUtils(),
        throneCombos, BuyItemBinder(this@OrderDetailHandler,
          throneCombos), R.layout.buy_item)
      // 处理支付方式
      doPaywayList(it.data.payways)
    }
  }
}
