/*
 * A TextView that draws a line through its middle across the full width, coloured like the text,
 * to give a strikethrough. Unless the first styleable attribute is true, it also switches to the
 * bundled money.ttf font.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.hb.wobei.R

class DeleteLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : TextView(context,attrs,defStyleAttr) {
    private val paint: Paint = Paint()

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeleteLineTextView)
        paint!!.setStrokeWidth(3f);
        // Index 0 of the styleable defaults to false, so the custom font is applied when the
        // attribute is absent.
        if (!typedArray.getBoolean(0,false)){
            typeface = Typeface.createFromAsset(context.assets, "money.ttf")
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The colour is read on every draw, so the line follows later text colour changes.
        paint.setColor(currentTextColor)
        canvas?.drawLine(0f, height/2f, width.toFloat(), height/2f, paint);
    }
    /**
     * Exposes the line paint, and changes to it appear on the next draw.
     */
    fun getPaint_2():Paint{
        return paint
    }
}
