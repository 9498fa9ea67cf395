package com.hb.wobei.refactor.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * List of rights; haveCard makes RightListPresenter bind the exchange-card row (an exchange
 * button that opens the right with isExchange).
 */
class RightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : RecyclerView(context,attrs,defStyleAttr) {
    /**
     * It defaults to false, so the exchange-card row is bound only when a caller sets it.
     */
    var haveCard = false
}
