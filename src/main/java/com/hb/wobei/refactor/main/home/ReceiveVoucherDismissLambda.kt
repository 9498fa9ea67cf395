/*
 * Closes the single-voucher dialog when the receive request replies, whatever the response holds.
 */
package com.hb.wobei.refactor.main.home

import android.app.Dialog
import com.hb.wobei.refactor.network.BaseBean1

internal class ReceiveVoucherDismissLambda(private val dialog: Dialog): (BaseBean1)->Unit{
    override fun invoke(it: BaseBean1) {
        dialog.dismiss()
    }
}
