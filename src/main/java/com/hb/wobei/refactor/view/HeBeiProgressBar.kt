/*
 * Draws a fixed-size rounded progress bar: a grey track 80dp wide and 14dp high, a dark fill
 * covering the progress fraction of that width, and a white score label. The sizes come from dp/sp
 * conversions in init, not from the measured view size. setInfo stores the fraction and label and
 * invalidates so the next onDraw repaints them.
 */
package com.hb.wobei.refactor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.alverel.common.DensityUtils

class HeBeiProgressBar@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : View(context,attrs,defStyleAttr) {
    var paint:Paint
    var paint1:Paint
    var paint2:Paint
    var backColor = Color.parseColor("#A5A3AC")
    var frontColor = Color.parseColor("#303133")
    var pbWidth:Float//进度条宽度
    var pbHeight:Float//进度条高度
    var roundSize:Float//圆角
    /**
     * Fraction of pbWidth that the fill covers, used as given; for example 0.25 with an 80dp track
     * fills 20dp.
     */
    var frontProp:Float//进度
    var fenCount:String//分数
    init {
        paint = Paint()
        paint1 = Paint()
        paint2 = Paint()
        pbWidth = DensityUtils.dip2px(context, 80f).toFloat()
        pbHeight = DensityUtils.dip2px(context, 14f).toFloat()
        roundSize = DensityUtils.dip2px(context, 9f).toFloat()
        frontProp= 0.5f
        fenCount ="100"
        paint.setColor(backColor)
        paint1.setColor(frontColor)
        paint.setAntiAlias(true)
        paint1.setAntiAlias(true)
        paint2.textSize=DensityUtils.sp2px(context,10f).toFloat()
        paint2.color= Color.WHITE
    }

    /**
     * Call from the UI thread, because invalidate schedules the redraw that shows the new values.
     */
    fun setInfo(prop:Float , count:String){
        this.frontProp = prop
        this.fenCount = count
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
         super.onDraw(canvas)
         // The track is drawn first so the fill, with the same corner radius, paints over its left
         // part.
         canvas?.drawRoundRect(RectF(0f, 0f,pbWidth , pbHeight), roundSize, roundSize, paint)
         canvas?.save()
         canvas?.drawRoundRect(RectF(0f, 0f,frontProp*pbWidth , pbHeight), roundSize, roundSize, paint1)
         var text:String = fenCount;
         var rect = Rect()
         paint2.getTextBounds(text,0,text.length,rect)
         // x centres the measured text on the view width. For y, the integer half of the text
         // height is added to pbHeight and halved, plus 2px; for example, pbHeight 42 and text
         // height 21 give (42+10)/2+2 = 28.
         canvas?.drawText(text,0,text.length,(width - rect.width())/2f,(pbHeight+rect.height()/2)/2 + 2,paint2)
         canvas?.restore()
    }
}
