package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.hb.wobei.R

/**
 * The "do not use a red packet" mark, styled like the red packet rows' DJQCheckImg.
 */
class UseHBCheckImg @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    /**
     * Setting checked directly leaves the image unchanged. check() and uncheck() keep both in
     * step.
     */
    var checked = false
    init {
        setBackgroundResource(R.mipmap.check_goldborder)
    }

    fun check(){
        checked = true
        setBackgroundResource(R.mipmap.check_goldbg)
    }

    fun uncheck(){
        checked = false
        setBackgroundResource(R.mipmap.check_goldborder)
    }
}
