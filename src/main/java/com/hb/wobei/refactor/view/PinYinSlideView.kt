package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * Side letter index of the city list (A to Z). Touching it tells the listener the letter under the
 * finger and posts 0x6666 on the bus (show the big letter); letting go posts 0x6667 (hide it).
 */
class PinYinSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#606266")
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: ((String) -> Unit)? = null
    private var lastIndex = -1

    fun setOnShowTextListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each letter gets an equal slice, e.g. a height of 520 px gives 20 px per letter.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The letter comes from the finger's slice, e.g. y = 130 on 520 px gives index 6,
                // "G". Touches above or below the view clamp to A or Z.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.lastIndex)
                if (event.action == MotionEvent.ACTION_DOWN) busPost(0x6666)
                // The listener is called only when the letter changes. Resetting lastIndex to -1
                // on up makes the next touch report its letter even if it is the same.
                if (index != lastIndex) {
                    lastIndex = index
                    listener?.invoke(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastIndex = -1
                busPost(0x6667)
            }
        }
        // Returning true for every event keeps MOVE and UP coming to this view after DOWN.
        return true
    }

    private fun busPost(what: Int) {
        EventBus.getDefault().post(Message.obtain().apply { this.what = what })
    }
}
