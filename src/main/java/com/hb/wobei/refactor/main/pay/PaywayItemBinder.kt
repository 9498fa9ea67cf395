/*
 * Binds one payment-way row: sets label and logo, checks the selector for the chosen way and
 * updates the activity's selection and pay button, attaches a click listener, then disables
 * unselectable rows.
 */
package com.hb.wobei.refactor.main.pay

import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Payway
import com.hb.wobei.refactor.view.PayCheckImg
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class PaywayItemBinder(
  val activity: PayActivity,
  val payWayList: List<Payway>
) : (EasyRVHolder, Int) -> Unit {

  override fun invoke(h: EasyRVHolder, i: Int) {
    h.apply { activity.run {
      text(R.id.tvPayWay, payWayList[i].content)
      showBitmap(activity, h.iv(R.id.ivPay), payWayList[i].logo)
      val ivSelect = h.v(R.id.ivSelect) as PayCheckImg
      // A chosen row stores its index and paywayId in the activity; the last chosen row bound
      // wins.
      if (payWayList[i].chosen) {
        checkIndex = i
        payWayId = payWayList[i].paywayId
        ivSelect.check()
        // Way 1 hides the red packet view; others show it for payType 1 outside vip-life and
        // recharge flows.
        if (payWayId == 1) {
          gone(findViewById<ConstraintLayout>(R.id.viewHongBao))
          findViewById<TextView>(R.id.btnPay).text = "确认支付（${payWayList[i].content}）"
        } else {
          if (payType == 1 &&
            !fromVipLife && !fromRecharge) findViewById<ConstraintLayout>(R.id.viewHongBao).showIfNot()

          // Those flows show priceForPay; otherwise originPrice, or newPrice once a red packet is
          // set.
          if (fromVipLife || fromRecharge) {
            findViewById<TextView>(R.id.btnPay).text = "确认支付（¥$priceForPay）"
          } else {
            if (redPacket == null) {
              findViewById<TextView>(R.id.btnPay).text = "确认支付（¥$originPrice）"
            } else {
              findViewById<TextView>(R.id.btnPay).text = "确认支付（¥$newPrice）"
            }
          }
        }
      } else {
        ivSelect.unCheck()
      }
      itemClick(PayWayClickListener(this@PaywayItemBinder,
        ivSelect, i))
      if (!payWayList[i].selectable) {
        h.tv(R.id.tvPayWay).color("#C0C4CC")
        ivSelect.bg(R.mipmap.select_disable)
        // Comes after itemClick so the listener just set is cleared.
        setOnItemViewClickListener(null)
      }
    } }
  }
}
