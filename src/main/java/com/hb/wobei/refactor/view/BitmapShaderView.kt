/*
 * Fills the view with a bitmap resource, clipped to a rectangle whose top corners are square and
 * bottom corners rounded. The bitmap is decoded once and bound to the paint as a shader, and each
 * draw rebuilds the path from the current size and fills it with that paint.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.hb.wobei.R
import com.alverel.common.DensityUtils

class BitmapShaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {
    var mPaint: Paint = Paint()
    val path = Path()
    var radius:Float
    var mBitmap: Bitmap
    /**
     * With CLAMP in both directions the bitmap is not scaled to the view; any area beyond its
     * edges repeats the edge pixels.
     */
    init {
        //去锯齿
        mPaint.setAntiAlias(true)
        radius = DensityUtils.dip2px(context, 12f).toFloat();
        //从图片资源解码位图
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.envelope);
        //把bitmap设置为画笔的着色器
        mPaint.setShader(BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    override fun onDraw(canvas: Canvas) {
        //创建一个圆角矩形
        path.reset()
        // The radii array is x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the bottom two corners get the 12dp radius.
        path.addRoundRect(RectF(0f, 0f, getWidth().toFloat(), getHeight().toFloat()), floatArrayOf(0f, 0f, 0f, 0f, radius,radius,radius,radius), Path.Direction.CCW);
        //绘制画布上的内容
        canvas.drawPath(path, mPaint);
    }
}
