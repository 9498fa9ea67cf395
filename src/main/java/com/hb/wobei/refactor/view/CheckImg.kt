/*
 * A check indicator whose background shows a black check when checked and an empty check drawable
 * otherwise. check and uncheck set the flag and the background together.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.hb.wobei.R

class CheckImg @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    /**
     * Starts false to match the check_no background set in init.
     */
    var checked = false
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardView)

            setBackground(context.resources.getDrawable(R.drawable.check_no))

        // Returns the attribute array to the system pool once it is no longer needed.
        typedArray.recycle()
    }

    fun  check(){
        checked = true
        setBackground(getContext().resources.getDrawable(R.mipmap.check_black_bg))
    }

    fun uncheck(){
        checked = false
        setBackground(getContext().resources.getDrawable(R.drawable.check_no))
    }
}
