/*
 * Callback that receives the voucher welfare response, builds one dialog per welfare entry and
 * shows them one after another. Entries with exactly one detail get a single-item dialog with
 * ReceiveVoucherLambda, and the others get the multi-item dialog with ReceiveMultiVoucherLambda.
 * Dialogs are added to the shared dialogList, which ShowNextDialogListener reads by index.
 */
package com.hb.wobei.refactor.main.home

import android.app.Dialog
import com.hb.wobei.refactor.dialog.MemberBenefitsDialog
import com.hb.wobei.refactor.dialog.SingleMemberBenefitsDialog
import com.hb.wobei.refactor.network.VoucherWelfare

internal class DialogListLambda(val fragment: HomeFragment, val dialogList:ArrayList<Dialog>) : (VoucherWelfare) -> Unit {
    override fun invoke(it: VoucherWelfare) {
        it.run {
            data.forEachIndexed { index, data ->
                if (data.welfareDetailVoList.size == 1) {
                    dialogList.add(SingleMemberBenefitsDialog(fragment.hostAct).setDialogInfo(data, ReceiveVoucherLambda(data,index,this@DialogListLambda,it)))
                } else {
                    dialogList.add(MemberBenefitsDialog(fragment.hostAct).setDialogInfo(data, ReceiveMultiVoucherLambda(index,this@DialogListLambda,it)))
                }
            }
            // Chain the dialogs so that dismissing one shows the next
            dialogList.forEachIndexed { index, dialog ->
                if (index != dialogList.lastIndex) {
                    // The last dialog gets no listener, so index + 1 in ShowNextDialogListener
                    // stays inside the list.
                    dialog.setOnDismissListener(ShowNextDialogListener(index,this@DialogListLambda))
                }
            }
            if (dialogList.isNotEmpty()) {
                dialogList[0].show()
            }
        }
    }

}
