/*
 * Fills one row of the order's item list from the combo at the given position, writing name and
 * price through the pay activity held by the order handler.
 */
package com.hb.wobei.refactor.main.pay

import com.hb.wobei.R
import com.hb.wobei.refactor.network.DingDanXiangQing
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class BuyItemBinder(
  private val orderHandler: OrderDetailHandler,
  private val buyItems: List<DingDanXiangQing.Data.ThroneCombo>
) : (EasyRVHolder, Int) -> Unit {

  override fun invoke(h: EasyRVHolder, i: Int) {
    // Only row 0 with num 1 is shown as a product; any other row gets the card label with its
    // count.
    if (buyItems[i].num == 1 && i == 0) { // 商品
      val hasVipDesc = buyItems[i].vipDesc.isNotEmpty()
      h.apply {
        orderHandler.activity.apply {
          text(R.id.tvRowName, buyItems[i].name +
            (if (hasVipDesc) "（${buyItems[i].vipDesc}）" else ""))
          text(R.id.tvRowPrice, "¥${buyItems[i].price}")
        }
      }
    } else { // 权益（兑换卡）
      h.apply {
        orderHandler.activity.apply {
          h.tv(R.id.tvRowName).text(limit(buyItems[i].name,9)+"（特权兑换卡x${buyItems[i].num}）")
          h.tv(R.id.tvRowPrice).text("¥${buyItems[i].price}")
        }
      }
    }
  }
}
