/*
 * Builds a BottomDialog from the goods category layout; its doDialog callback is empty, so the
 * view is not set up here.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.hb.wobei.R
import com.alverel.common.dialog.BottomDialog

class GoodsCategoryDialog(ctx: Context) {

    private val dialog = BottomDialog(ctx, R.layout.dialog_goods_category, object :
        com.alverel.common.dialog.BottomDialog.OnGetDialog {
        override fun doDialog(dialog: Dialog?, view: View?) {

        }
    })

}
