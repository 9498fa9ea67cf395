/*
 * A round toggle indicator that shows a gold check image when checked and a plain circle drawable
 * when unchecked.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.hb.wobei.R

class BuyVipCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    /**
     * Setting this field directly leaves the background unchanged; go through check or uncheck to
     * keep both in step.
     */
    var checked = true
    init {
        setBackground(context.resources.getDrawable(R.mipmap.check_gold))
    }

    fun  check(){
        checked = true
        setBackground(getContext().resources.getDrawable(R.mipmap.check_gold))
    }

    fun uncheck(){
        checked = false
        setBackground(getContext().resources.getDrawable(R.drawable.bg_circle))
    }
}
