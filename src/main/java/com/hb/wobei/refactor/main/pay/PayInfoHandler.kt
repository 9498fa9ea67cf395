/*
 * Applies a pay-info response to the pay activity like the order-detail handler, but with a single
 * fixed item row.
 */
package com.hb.wobei.refactor.main.pay

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.PayInfo

class PayInfoHandler(
  val activity: PayActivity
) : (PayInfo) -> Unit {

  override fun invoke(it: PayInfo) {
    activity.apply {

      startCountDown(it.data.payTime) // 开始倒计时

      // 显示价格
      priceForPay = getS(it.data.price)
      // The list below holds one placeholder element; its binder ignores the value and reads the
      // response.
      findViewById<TextView>(R.id.btnPay).text = "确认支付-（¥$priceForPay）"

      // 显示商品信息
      rvAdapter(findViewById<RecyclerView>(R.id.rvSelectItems).getUtils(),
        listOf(1), PayInfoItemBinder(
          this@PayInfoHandler,it), R.layout.buy_item)

      doPaywayList(it.data.payways) // 处理支付方式

    }
  }


}
