/*
 * Switches the picker's pager to its second page only when the given tab view's text is not empty;
 * otherwise the tap is ignored.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.view.View
import com.hb.wobei.refactor.view.RightTabView3

internal class PCADialogTab1Click(
    private val view: RightTabView3,
    private val dialog: PCADialog,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (with(view) { text.notEmpty() }) {
            dialog.vpPCA.currentItem = 1
        }
    }
}
