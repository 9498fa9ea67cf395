package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * Price text in the money font (assets/money.ttf), as HeBeiTextView shows prices.
 */
class MoneyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : TextView(context,attrs,defStyleAttr) {
    init {
        // Each instance loads its own Typeface from assets. A missing money.ttf makes construction
        // throw.
        typeface = Typeface.createFromAsset(context.assets, "money.ttf")
    }
}
