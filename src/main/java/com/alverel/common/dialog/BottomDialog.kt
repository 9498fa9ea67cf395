package com.alverel.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Full-width dialog at the bottom of the screen; [callback] gets the dialog and its inflated
 * layout to bind them.
 */
class BottomDialog(ctx: Context, layoutId: Int, callback: OnGetDialog) : Dialog(ctx) {

    interface OnGetDialog {
        fun doDialog(dialog: Dialog?, view: View?)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(ctx).inflate(layoutId, null)
        setContentView(view)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        callback.doDialog(this, view)
    }
}
