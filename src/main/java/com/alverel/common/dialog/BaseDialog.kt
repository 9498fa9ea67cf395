/*
 * Base for dialogs whose layout and size come from a DialogInfo annotation on the subclass. init
 * inflates the layout into dv, sets it as the content, and sizes the window in dp; dv is then
 * ready for subclasses.
 */
package com.alverel.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.alverel.activity.BaseInterface
import com.alverel.common.DensityUtils

open class BaseDialog(ctx:Context):Dialog(ctx),BaseInterface{
    /**
     * Renamed on the JVM so it does not clash with getDv.
     */
    @get:JvmName("dialogView")
    var dv:View

    fun getDv() = dv
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The subclass's first annotation must be DialogInfo. Without any annotation this throws
        // IndexOutOfBoundsException, and with another one first it throws ClassCastException.
        val info = this::class.annotations[0] as DialogInfo
        dv = LayoutInflater.from(context).inflate(info.layoutId,null)
        setContentView(dv)
        val dialogWindow=window!!
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        val lp=dialogWindow.attributes
        // Width and height are given in dp and rounded to pixels.
        lp.width = DensityUtils.dip2px(ctx,info.width)
        lp.height= DensityUtils.dip2px(ctx,info.height)
        dialogWindow.attributes=lp
        setCanceledOnTouchOutside(false)
    }
}
