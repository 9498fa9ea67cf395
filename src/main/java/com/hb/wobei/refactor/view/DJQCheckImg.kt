/*
 * A two-state check-mark View that switches its background between a gold-bordered image and a
 * gold-filled image and records the state in a flag.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hb.wobei.R
import com.alverel.activity.BaseInterface

class DJQCheckImg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): View(context, attrs ,defStyleAttr) , BaseInterface {
    /**
     * Only check and uncheck keep this flag matched to the background; setting it directly leaves
     * the image unchanged.
     */
    var checked = false
    init {
        background = (context.resources.getDrawable(R.mipmap.check_goldborder))
    }

    fun check(){
        background = (context.resources.getDrawable(R.mipmap.check_goldbg))
        checked = true
    }
    fun uncheck(){
        background = (context.resources.getDrawable(R.mipmap.check_goldborder))
        checked = false
    }
}
