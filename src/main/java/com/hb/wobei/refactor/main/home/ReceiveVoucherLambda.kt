/*
 * Sends the receive request for a single-item welfare dialog and closes the dialog on reply.
 */
package com.hb.wobei.refactor.main.home

import android.app.Dialog
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.VoucherWelfare

internal class ReceiveVoucherLambda(
        private val item:VoucherWelfare.Data,
        private val index:Int,
    private val outer: DialogListLambda,
        private val welfare:VoucherWelfare
    ): Function1<Dialog, Unit> {
        override fun invoke(dialog: Dialog) {
            // welfare.data[index] is the same entry as item, and this lambda is built only when
            // its detail list has one element, so [0] exists.
            Req.receiveVoucherWelfare(ReceiveVoucherDismissLambda(dialog),outer.fragment.getS(item.id), outer.fragment.getS(welfare.data[index].welfareDetailVoList[0].id))
        }
    }
