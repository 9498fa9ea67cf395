/*
 * A click handler that only dismisses the given dialog, whatever view was tapped.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.view.View

internal class PCADialogDismissClick(
    private val dialog: Dialog
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
