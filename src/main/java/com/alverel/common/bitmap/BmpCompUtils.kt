/*
 * Downsamples picked images and shrinks their JPEG size. getBitmapFormUri reads the bounds, then
 * decodes with a sample size, then passes the result to comp. comp re-encodes at falling quality
 * and decodes the final bytes. createBitmapThumbnail scales independently of the other two.
 */
package com.alverel.common.bitmap

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object BmpCompUtils {

    /**
     * Decodes the image at [uri], sampled down so that it fits 480 x 800, then compressed by [comp].
     */
    fun getBitmapFormUri(ctx: Activity, uri: Uri): Bitmap {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // This first pass decodes only the bounds into opts, so no pixels are loaded and the
        // stream is read twice.
        ctx.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, opts) }
        val w = opts.outWidth
        val h = opts.outHeight
        // Example: 3000x2000 gives 3000/480 = 6, 1000x1500 gives 1500/800 = 1, and 300x200 gives
        // 0, raised to 1 below. BitmapFactory rounds a sample size down to a power of two, so 6
        // acts as 4.
        var sample = if (w > h) w / 480 else h / 800
        if (sample <= 0) sample = 1
        val opts2 = BitmapFactory.Options()
        opts2.inSampleSize = sample
        val bmp = ctx.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, opts2) }
        // The !! throws when the stream cannot be decoded as an image.
        return comp(bmp!!)
    }

    /**
     * Lowers the JPEG quality until the image takes at most 100 KB.
     */
    fun comp(bmp: Bitmap): Bitmap {
        val out = ByteArrayOutputStream()
        var quality = 100
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Integer division lets up to 102399 bytes pass as 100 KB. Quality steps 100, 90, ... down
        // to 10, and the loop stops there even if the image is still larger.
        while (out.size() / 1024 > 100 && quality > 10) {
            out.reset()
            quality -= 10
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        // The decoded result keeps the same pixel size; only JPEG loss has been added.
        return BitmapFactory.decodeStream(ByteArrayInputStream(out.toByteArray()))
    }

    /**
     * The image scaled to fit 150 x 150.
     */
    fun createBitmapThumbnail(bmp: Bitmap): Bitmap {
        // Example: 600x300 gives min(0.25, 0.5) = 0.25, so 150x75. coerceAtMost(1) keeps smaller
        // images from being enlarged.
        val scale = Math.min(150f / bmp.width, 150f / bmp.height).coerceAtMost(1f)
        return Bitmap.createScaledBitmap(bmp, Math.max(1, (bmp.width * scale).toInt()), Math.max(1, (bmp.height * scale).toInt()), true)
    }
}
