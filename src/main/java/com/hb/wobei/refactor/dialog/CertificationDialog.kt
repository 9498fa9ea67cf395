/*
 * Shows a certification prompt whose re-check button only closes it, while the acknowledge button
 * also finishes the host activity.
 */
package com.hb.wobei.refactor.dialog

import android.app.Activity
import android.content.Context
import com.hb.wobei.R
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * 认证提示弹窗
 */
@DialogInfo(width = 295, height = 270, layoutId = R.layout.dialog_certification)
class CertificationDialog(ctx: Context) : BaseDialog(ctx) {
    init {
        //重新认证事件
        dv.tv(R.id.tvReCheck).click {
            dismiss()
        }
        // The cast requires the constructor context to be an Activity; any other Context throws
        // ClassCastException when this button is clicked.
        tv(dv,R.id.tvIKnow).click{
            dismiss()
            (ctx as Activity).finish()
        }
    }

    /**
     * 显示错误信息
     * @param msg
     */
    fun showErrMsg(msg : String){
        show()
        tv(dv,R.id.tvErrorMsg).txt(msg)
    }
}
