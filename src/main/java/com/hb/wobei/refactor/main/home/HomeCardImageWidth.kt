/*
 * Sets a FrameLayout.LayoutParams width to the card image width from the constructor.
 */
package com.hb.wobei.refactor.main.home

import android.widget.FrameLayout

internal class HomeCardImageWidth(private val bmpWidth:Int) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(it: FrameLayout.LayoutParams) {
        it.apply { width=bmpWidth }
    }
}
