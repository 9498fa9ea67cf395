/*
 * Click handler for the detail page's action button. A logged-out user is sent to
 * verification-code login. Otherwise the tvReceive label decides between an exchange-coupon
 * confirmation dialog and the pay flow.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ConfirmExchangeDialog
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity

internal class ExchangeClickHandler(val activity: RightDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!activity.isLogin(activity)) {
            activity.startActivity(Intent(activity, VerificationCodeLoginActivity::class.java))
        } else {
            activity.run {
                // Any label other than these three is treated as an exchange; the three listed
                // labels go to goToPayActivity instead.
                if (getStr(findViewById<TextView>(R.id.tvReceive)) != "立即购买"
                        && getStr(findViewById<TextView>(R.id.tvReceive)) != "立即领取"
                        && getStr(findViewById<TextView>(R.id.tvReceive)) != "去使用") {
                    val dialog = ConfirmExchangeDialog(activity)
                    dialog.show()
                    // The dialog is handed on so the result handler can dismiss it once the
                    // exchange request succeeds.
                    dialog.setContent("您将使用一张兑换券，换取该权益").clickYes(ConfirmExchangeClickHandler(this@ExchangeClickHandler, dialog))
                } else {
                    // activity.id goes through toInt, so a non-numeric id throws
                    // NumberFormatException here.
                    activity.goToPayActivity(activity.id.toInt())
                }
            }
        }
    }
}
