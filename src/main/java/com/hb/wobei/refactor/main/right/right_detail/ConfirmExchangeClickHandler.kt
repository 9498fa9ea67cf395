/*
 * Runs when the exchange confirmation dialog's yes button is pressed: sends
 * Req.duiHuanQuanYiKaQuan and hands ExchangeResultHandler this handler, whose dialog it later
 * dismisses.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.app.Dialog
import com.hb.wobei.refactor.dialog.ConfirmExchangeDialog
import com.hb.wobei.refactor.network.Req

internal class ConfirmExchangeClickHandler(val clickHandler: ExchangeClickHandler, val dialog: ConfirmExchangeDialog) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        // The throneId extra falls back to -1 when the intent lacks it.
        Req.duiHuanQuanYiKaQuan(clickHandler.activity.getS(clickHandler.activity.run { extraInt("throneId" to -1) }),
                clickHandler.activity.getS(clickHandler.activity.id),
                ExchangeResultHandler(this))
    }
}
