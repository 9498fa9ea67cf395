/*
 * Handles the receive action of a multi-item welfare dialog by sending the whole welfare response
 * and this entry's index to Req.receiveMultiVoucherWelfare, then closes the dialog on reply.
 */
package com.hb.wobei.refactor.main.home

import android.app.Dialog
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.VoucherWelfare

internal class ReceiveMultiVoucherLambda(
        private val index:Int,
        private val outer: DialogListLambda,private val welfare:VoucherWelfare
    ) : Function1<Dialog, Unit> {
        override fun invoke(dialog: Dialog) {
            Req.receiveMultiVoucherWelfare(ReceiveMultiVoucherDismissLambda(dialog) ,welfare,index)
        }
    }
