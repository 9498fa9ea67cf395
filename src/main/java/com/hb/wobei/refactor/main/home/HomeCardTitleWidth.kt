/*
 * Sets a ConstraintLayout.LayoutParams width to the given value, so the card title matches the
 * image width.
 */
package com.hb.wobei.refactor.main.home

import android.support.constraint.ConstraintLayout

internal class HomeCardTitleWidth(private val bmpWidth:Int) : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(it: ConstraintLayout.LayoutParams) {
        it.apply { width=bmpWidth }
    }
}
