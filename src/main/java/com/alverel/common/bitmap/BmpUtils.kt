/*
 * Bitmap saving, encoding and decoding helpers. The companion holds the implementations so they
 * can be called without an instance, while implementers get saveBitmapToSDCard and a JPEG
 * bmpToBytes as members. FORMAT picks the codec for the companion's bmpToBytes.
 */
package com.alverel.common.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File

interface BmpUtils {

    companion object {

        /**
         * Ties each choice to the platform compress format it uses.
         */
        enum class FORMAT(val format: Bitmap.CompressFormat) {
            JPEG(Bitmap.CompressFormat.JPEG), PNG(Bitmap.CompressFormat.PNG), WEBP(Bitmap.CompressFormat.WEBP)
        }

        /**
         * Writes [bmp] as JPEG to [fileName] under the external storage root, making the
         * directories the name holds.
         */
        @Suppress("DEPRECATION")
        fun saveBitmapToSDCard(bmp: Bitmap, fileName: String, quality: Int) {
            // fileName may hold subdirectories, which mkdirs creates; an existing file is
            // overwritten.
            val file = File(Environment.getExternalStorageDirectory(), fileName)
            file.parentFile?.mkdirs()
            // use closes the stream even if compress throws.
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }

        /**
         * quality has no effect with PNG, which the platform encodes losslessly.
         */
        fun bmpToBytes(bmp: Bitmap, quality: Int, format: FORMAT): ByteArray {
            val out = ByteArrayOutputStream()
            bmp.compress(format.format, quality, out)
            return out.toByteArray()
        }

        /**
         * Decodes [file], halving its size until neither side exceeds 1280 px.
         */
        fun bmpCompress(ctx: Context, file: File): Bitmap {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, opts)
            var sample = 1
            // Example: 4000x3000 tries 1 (4000), then 2 (2000), then 4 (1000 and 750), and stops
            // at 4. An unreadable file leaves the bounds at -1, so sample stays 1.
            while (opts.outWidth / sample > 1280 || opts.outHeight / sample > 1280) sample *= 2
            // The same options are reused, so bounds mode must be turned off or the second call
            // would again return no pixels.
            opts.inJustDecodeBounds = false
            opts.inSampleSize = sample
            return BitmapFactory.decodeFile(file.absolutePath, opts)
        }
    }

    fun saveBitmapToSDCard(bmp: Bitmap, fileName: String, quality: Int) = Companion.saveBitmapToSDCard(bmp, fileName, quality)

    /**
     * JPEG bytes of [bmp], null when it cannot be compressed.
     */
    fun bmpToBytes(bmp: Bitmap): ByteArray? {
        val out = ByteArrayOutputStream()
        // Always encodes at quality 100.
        return if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) out.toByteArray() else null
    }
}
