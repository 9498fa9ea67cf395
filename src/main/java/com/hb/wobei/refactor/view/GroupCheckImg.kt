/*
 * A check indicator that shows a black-filled check when checked and a grey-bordered one when
 * unchecked.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.hb.wobei.R

class GroupCheckImg @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    /**
     * Starts true to match the black check background set in init; assigning it directly does not
     * change the image.
     */
    var checked = true
    init {
        setBackground(context.resources.getDrawable(R.mipmap.check_blackbg))
    }

    fun  check(){
        setBackground(getContext().resources.getDrawable(R.mipmap.check_blackbg))
        checked = true
    }

    fun uncheck(){
        setBackground(getContext().resources.getDrawable(R.mipmap.check_greyborder))
        checked = false
    }
}
