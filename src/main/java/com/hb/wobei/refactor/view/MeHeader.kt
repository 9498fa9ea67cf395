package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * Pull-down header of the me page, root of me_header.xml; white text over the page's picture.
 */
class MeHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CustomRefreshHeader(context, attrs, defStyleAttr) {
    init {
        // This runs after CustomRefreshHeader's init, so white replaces its grey.
        setTextColor(Color.WHITE)
    }
}
