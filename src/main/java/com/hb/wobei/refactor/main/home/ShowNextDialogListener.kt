/*
 * Shows the dialog that follows the dismissed one in DialogListLambda's list, and the last dialog
 * never gets this listener.
 */
package com.hb.wobei.refactor.main.home

import android.content.DialogInterface

internal class ShowNextDialogListener(private val index:Int,
                                         private val outer: DialogListLambda
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        outer.dialogList[index + 1].show()
    }
}
