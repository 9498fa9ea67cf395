package com.alverel.view.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Reports the soft keyboard going up and down, with its height, from the changes of the
 * window's visible height.
 */
class SoftKeyBoardListener(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) =
                SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener)
    }

    private val rootView: View = activity.window.decorView
    private var visibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            when {
                visibleHeight == 0 -> visibleHeight = height
                // Changes of 200 px or less are bars, not the keyboard.
                visibleHeight - height > 200 -> {
                    listener?.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > 200 -> {
                    listener?.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        }
    }

    fun setOnSoftKeyBoardChangeListener(l: OnSoftKeyBoardChangeListener) {
        listener = l
    }
}
