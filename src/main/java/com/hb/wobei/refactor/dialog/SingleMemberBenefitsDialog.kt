/*
 * Benefits dialog that cannot be cancelled and lists the welfare items of one VoucherWelfare.Data.
 * setDialogInfo fills the description, binds each entry of welfareDetailVoList to an item_fuli row
 * in rvFuLi, and wires the receive button to the caller. It returns the dialog for chaining and
 * never calls show() itself.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.network.VoucherWelfare
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo
import com.alverel.view.recyclerview.RVInterface
import com.alverel.view.recyclerview.RVUtils

@DialogInfo(layoutId = R.layout.dialog_member_benefits_single, width = 300, height = 392)
class SingleMemberBenefitsDialog(ctx: Context) : BaseDialog(ctx), RVInterface {
    init {
        // Back presses and outside touches cannot close the dialog, so ivClose and the caller's
        // receive handler are the only exits shown here.
        setCancelable(false)
        dv.iv(R.id.ivClose).click { this.dismiss() }
    }

    fun setDialogInfo(data: VoucherWelfare.Data, onReceiveClick: (mgr: Dialog) -> Unit): SingleMemberBenefitsDialog {
        dv.tv(R.id.tvFuLiDetail).text = data.configDesc
        // The row binder gets a row holder and an index i, and reads entry i of
        // welfareDetailVoList for each text field.
        rvAdapter(RVUtils(dv.rv(R.id.rvFuLi)), data.welfareDetailVoList, { rv, i ->
            rv.text(R.id.tvFunctionName, data.welfareDetailVoList[i].name)
                    .text(R.id.tvValidDate, "有效期至${data.welfareDetailVoList[i].dueTime}")
                    .text(R.id.tvFuLiMoney, data.welfareDetailVoList[i].price.delZero())
                    .text(R.id.tvFuLiDetail, handleDesc(data.welfareDetailVoList[i].welfareDesc))

            // Names longer than 7 characters mark the TextView selected, which a TextView needs
            // for marquee scrolling when its layout enables it.
            if (data.welfareDetailVoList[i].name.length > 7)
                rv.tv(R.id.tvFunctionName).isSelected = true


        }, R.layout.item_fuli)
         // Pressing receive does not dismiss the dialog. The dialog is passed to onReceiveClick,
         // so the caller decides when to close it.
         dv.v(R.id.btnReceive).click {

            onReceiveClick(this)

        }
        dv.v(R.id.ivClose).click{
            this.dismiss()
        }
        return this
    }

    /**
     * Cuts text to its first 7 characters plus "...". For example, "abcdefghij" (10 chars) becomes
     * "abcdefg...", while text of 7 or fewer characters is returned unchanged.
     */
    private fun handleDesc(welfareDesc: String): String {
        var result:String
        result = welfareDesc
        if (welfareDesc.length > 7)
            result = welfareDesc.substring(0,7) + "..."
        return result
    }
}
