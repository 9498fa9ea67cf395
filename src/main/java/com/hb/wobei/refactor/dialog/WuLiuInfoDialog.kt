/*
 * Dialog that shows a code and company passed to show; ivCopy copies the code to the clipboard
 * with a toast, and tvfh dismisses.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.alverel.common.ToastUtils
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_wu_liu_info, height = -1, width = -1)
class WuLiuInfoDialog(val ctx: Context) : BaseDialog(ctx) {
    init {
        v(dv, R.id.tvfh).click {
            dismiss()
        }
    }

    fun show(code: String, company: String) {
        // show() runs before the fields are filled, and the copy listener is set on every call so
        // it uses the latest code.
        show()
        tv(dv, R.id.tvKDDH).text = code
        tv(dv, R.id.tvCompany).text = company

        v(dv, R.id.ivCopy).click {
            copyStringToChipboard(ctx, code)
            ToastUtils.toast("单号已复制")
        }
    }
}
