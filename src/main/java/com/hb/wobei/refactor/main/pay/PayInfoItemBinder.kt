/*
 * Fills the single pay-info row with the item name and the price after delZero, ignoring the row
 * index since only one row exists.
 */
package com.hb.wobei.refactor.main.pay

import com.hb.wobei.R
import com.hb.wobei.refactor.network.PayInfo
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class PayInfoItemBinder(
  private val payInfoHandler: PayInfoHandler,
  private val info: PayInfo
) : (EasyRVHolder, Int) -> Unit {

  override fun invoke(h: EasyRVHolder, i: Int) {
    h.apply { payInfoHandler.activity.apply {
      text(R.id.tvRowName, info.data.itemName).text(
        R.id.tvRowPrice, "¥${delZero(info.data.price)}")
    } }
  }
}
