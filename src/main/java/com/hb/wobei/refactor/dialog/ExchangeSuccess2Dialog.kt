/*
 * Fills a 295 by 505 dialog from a QuanMaDuiHuan.Data: setData writes vipcardTip into tvCardType
 * and lists each ticket's name and expiry in rvExchange, while btnYes runs m.w(CLEAR_CODE_INPUT)
 * inside bp and then dismisses.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.QuanMaDuiHuan
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo
import com.alverel.view.recyclerview.RVUtils
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

@DialogInfo(layoutId = R.layout.dialog_exchange_success2, width = 295, height = 505)
class ExchangeSuccess2Dialog(ctx: Context) : BaseDialog(ctx), MsgWhat {
    init {
        dv.v(R.id.btnYes).click {
            bp { m.w(CLEAR_CODE_INPUT) }
            dismiss()
        }
    }

    /**
     * Returns this dialog through also, so a caller can chain further calls after setting the
     * data.
     */
    fun setData(data: QuanMaDuiHuan.Data): Dialog = also {
        dv.tv(R.id.tvCardType).txt(data.vipcardTip)
        RVUtils(dv.rv(R.id.rvExchange)).rvMultiAdapter(data.tickets,
                { h: EasyRVHolder, i: Int ->
                    h.text(R.id.tv1, data.tickets[i].name)
                            .text(R.id.tv2, data.tickets[i].expiry)
                },
                {
                    // the last ticket uses the second item layout
                    when (it) {
                        // With three tickets lastIndex is 2, so rows 0 and 1 get type 0 and row 2
                        // gets type 1; a single ticket is type 1.
                        data.tickets.lastIndex -> 1
                        else -> 0
                    }
                },
                R.layout.item_rv_exchange, R.layout.item_rv_exchange1)
    }
}
