/*
 * Uses the same layout as the success2 dialog but 465 tall: setData writes vipcardTip into
 * tvCardType and binds each ticket's name and expiry to rvExchange, and btnYes runs
 * m.w(CLEAR_CODE_INPUT) inside bp before dismissing.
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

@DialogInfo(layoutId = R.layout.dialog_exchange_success2, width = 295, height = 465)
class ExchangeSuccess3Dialog(ctx: Context) : BaseDialog(ctx), MsgWhat {
    init {
        dv.v(R.id.btnYes).click {
            bp { m.w(CLEAR_CODE_INPUT) }
            dismiss()
        }
    }

    /**
     * Hands back the dialog itself so calls can be chained.
     */
    fun setData(data: QuanMaDuiHuan.Data): Dialog = also {
        dv.tv(R.id.tvCardType).txt(data.vipcardTip)
        // One item layout, item_rv_exchange, serves every row, the last ticket included; an empty
        // tickets list shows no rows.
        RVUtils(dv.rv(R.id.rvExchange)).rvAdapter(data.tickets,
                { h: EasyRVHolder, i: Int ->
                    h.text(R.id.tv1, data.tickets[i].name)
                            .text(R.id.tv2, data.tickets[i].expiry)
                },
                R.layout.item_rv_exchange)
    }
}
