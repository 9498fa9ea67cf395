package com.alverel.common.bitmap

import android.graphics.Bitmap

/**
 * 模糊
 */
object MoHU {

    /**
     * Blurred copy of [bmp]: shrunk by [scale], box-blurred with [radius] px three times (close to a
     * Gaussian blur), and left at the shrunk size.
     */
    fun fastBlur(bmp: Bitmap, scale: Float, radius: Int): Bitmap {
        val w = Math.max(1, (bmp.width / scale).toInt())
        val h = Math.max(1, (bmp.height / scale).toInt())
        val out = Bitmap.createScaledBitmap(bmp, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val px = IntArray(w * h)
        out.getPixels(px, 0, w, 0, 0, w, h)
        val r = Math.max(1, (radius / scale).toInt())
        repeat(3) {
            boxBlur(px, w, h, r, 1, w)
            boxBlur(px, h, w, r, w, 1)
        }
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Averages each line of [n] pixels (step [step]) over a window of 2r+1; there are [lines]
     * lines, [lineStep] apart.
     */
    private fun boxBlur(px: IntArray, n: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(n)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until n) line[i] = px[base + i * step]
            for (i in 0 until n) {
                var a = 0; var rr = 0; var g = 0; var b = 0
                val from = Math.max(0, i - r)
                val to = Math.min(n - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; rr += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
                }
                val cnt = to - from + 1
                px[base + i * step] = (a / cnt shl 24) or (rr / cnt shl 16) or (g / cnt shl 8) or (b / cnt)
            }
        }
    }
}
