/*
 * Picks a picture from the camera or the album, then crops it. openCamera or openAlbum starts the
 * pick, and the activity's result handling must then call cropPhoto for code 2 or cropAlbum for
 * code 1. Both crops write the same cache file, and the cropped result comes back under UCrop's
 * request code.
 */
package com.alverel.common.header

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * Camera and album picks (results 2 and 1), then a crop whose result comes back with
 * UCrop.REQUEST_CROP. The camera shot goes through the app's FileProvider ("<package>.fileprovider").
 */
object SystemPicSelectUtils {

    /**
     * Every camera shot reuses one file name and overwrites the last one. Internal cache is used
     * when external cache is unavailable.
     */
    private fun cameraFile(ctx: Activity) = File(ctx.externalCacheDir ?: ctx.cacheDir, "header_camera.jpg")

    private fun cropFile(ctx: Activity) = Uri.fromFile(File(ctx.cacheDir, "header_crop.jpg"))

    fun openCamera(ctx: Activity) {
        // The camera app receives a content URI instead of a file path, with read and write grants
        // added below.
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", cameraFile(ctx))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ctx.startActivityForResult(intent, 2)
    }

    fun openAlbum(ctx: Activity) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        ctx.startActivityForResult(intent, 1)
    }

    /**
     * Returns without cropping when the result carries no picked URI.
     */
    fun cropAlbum(data: Intent?, ctx: Activity) {
        val source = data?.data ?: return
        UCrop.of(source, cropFile(ctx)).start(ctx)
    }

    /**
     * Reads the file openCamera asked the camera to fill, so it only works after a camera result.
     */
    fun cropPhoto(ctx: Activity) = UCrop.of(Uri.fromFile(cameraFile(ctx)), cropFile(ctx)).start(ctx)
}
