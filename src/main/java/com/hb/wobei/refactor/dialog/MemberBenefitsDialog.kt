/*
 * Shows a non-cancelable member welfare dialog; setDialogInfo fills its title and list from
 * VoucherWelfare.Data and wires the receive button, leaving dismissal to the caller.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.network.VoucherWelfare
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo
import com.alverel.view.recyclerview.RVUtils

/**
 * 会员领福利dialog
 */
@DialogInfo(width = 300, height = 472, layoutId = R.layout.dialog_member_benefits)
class MemberBenefitsDialog(ctx: Context): BaseDialog(ctx) {
    init {
        setCancelable(false)
        iv(getDv(), R.id.ivClose).click {
            dismiss()
        }
    }

    /**
     * Returns this for chaining; call it after construction, since the list and the receive click
     * are set up only here.
     */
    fun setDialogInfo(originData: VoucherWelfare.Data, onReceiveClick: (Dialog) -> Unit): MemberBenefitsDialog {
        with(originData) {
            tv(getDv(), R.id.tvTitle).txt(configDesc)
            // Copies the list and adds an empty trailing item: 3 entries give a list of 4, and
            // index 3 is left unbound and drawn with empty_fuli.
            val list = ArrayList(welfareDetailVoList).apply { add(VoucherWelfare.Data.WelfareDetailVo()) }
            RVUtils(rv(getDv(), R.id.rvFuLi)).rvMultiAdapter(list, { holder, i ->
                if (i == list.size - 1) {
                } else {
                    holder.text(R.id.tvName, list[i].name)
                        .text(R.id.tvValidDate, "${"有效期至"}${list[i].dueTime}")
                        .text(R.id.tvPrice, delZero(list[i].price))
                        .text(R.id.tvTitle, handleDesc(list[i].welfareDesc))
                    if (list[i].name.length > 7) {
                        holder.tv(R.id.tvName).isSelected = true
                    }
                }
            }, {
                // index into the layout list below: the trailing placeholder item uses the empty layout
                if (it == list.size - 1) 1 else 0
            }, R.layout.item_fuli, R.layout.empty_fuli)
            // Nothing dismisses the dialog here, so onReceiveClick must; otherwise only ivClose
            // closes it.
            v(getDv(), R.id.btnReceive).click {
                onReceiveClick(this@MemberBenefitsDialog)
            }
        }
        return this
    }

    /**
     * A 10-character description becomes its first 7 characters plus "..."; 7 or fewer stay
     * unchanged.
     */
    private fun handleDesc(welfareDesc: String) = if (welfareDesc.length > 7) welfareDesc.substring(0, 7) + "..." else welfareDesc
}
