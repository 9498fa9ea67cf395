package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.hb.wobei.R

/**
 * Pay-way radio mark: select when not chosen, selected when chosen.
 */
class PayCheckImg @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    /**
     * Setting checked directly leaves the image unchanged. check() and unCheck() keep both in
     * step.
     */
    var checked = false
    init {
        setBackgroundResource(R.mipmap.select)
    }

    fun check(){
        checked = true
        setBackgroundResource(R.mipmap.selected)
    }

    fun unCheck(){
        checked = false
        setBackgroundResource(R.mipmap.select)
    }
}
