/*
 * Opens the red packet activity in selection mode, passing isSelect true, when the red packet
 * count is tapped.
 */
package com.hb.wobei.refactor.main.pay

import android.view.View
import com.hb.wobei.refactor.main.me.hongbao.RedPacketActivity

class RedPacketClickHandler(
  private val handler: RedPacketHandler
) : (View) -> Unit {

  override fun invoke(it: View) {
    handler.activity.start<RedPacketActivity>(
      "isSelect" to true
    )
  }
}
