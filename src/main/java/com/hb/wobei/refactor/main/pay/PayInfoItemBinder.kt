package com.hb.wobei.refactor.main.pay

import com.hb.wobei.refactor.network.PayInfo
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class PayInfoItemBinder(
  private val payInfoHandler: PayInfoHandler,
  private val info: PayInfo
) : (EasyRVHolder, Int) -> Unit {

  /**
   * The adapter is given a one-element list, so this binds a single row from info, whatever the
   * index.
   */
  override fun invoke(h: EasyRVHolder, i: Int) {
    h.apply { payInfoHandler.activity.apply {
      text(2131231503, info.data.itemName).text(
        2131231523, "¥${delZero(info.data.price)}")
    } }
  }
}
