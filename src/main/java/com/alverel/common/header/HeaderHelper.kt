/*
 * Makes taps on a view request camera, storage and phone-state permissions, then hands each
 * combined result to HeaderPermissionConsumer along with a helper that holds a bottom dialog.
 * Activity results then send album picks (code 1) and camera shots (code 2) to cropping, and pass
 * the cropped image's Uri to the caller's callback.
 */
package com.alverel.common.header

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.alverel.R
import com.alverel.activity.BaseInterface
import com.alverel.common.bitmap.BmpCompUtils
import com.alverel.common.bitmap.BmpUtils
import com.alverel.common.dialog.BottomDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop

class HeaderHelper {

    lateinit var dialogHeader: BottomDialog

    companion object : BaseInterface {

        @SuppressLint("CheckResult")
        fun setTargetView(ctx: Activity, targetView: View) {
            val headerHelper = HeaderHelper()
            // This is set before subscribing because the consumer receives this helper, and
            // reading an unset lateinit field throws.
            headerHelper.dialogHeader = BottomDialog(ctx,
                    R.layout.header_select, HeaderDialogCallback(ctx))

            //权限的获取
            RxView.clicks(targetView)
                    .compose(RxPermissions(ctx).ensureEachCombined(CAMERA, READ_EXTERNAL_STORAGE,
                            WRITE_EXTERNAL_STORAGE,
                            READ_PHONE_STATE))
                    .subscribe(HeaderPermissionConsumer(headerHelper, ctx))

        }


        /**
         * 保存Bitmap到本地Sd卡
         */
        fun saveBmpUriToSdCard(ctx: Activity, uri: Uri, fileName: String) {
            // Decodes the Uri into a bitmap, then writes it under fileName.
            BmpUtils.saveBitmapToSDCard(BmpCompUtils.getBitmapFormUri(ctx, uri), fileName, 100)
        }

        /**
         * 在Activity.onActivityResult()中执行的操作
         */
        fun doInOnActivityResult(ctx: Activity, requestCode: Int, resultCode: Int, data: Intent?, getImageUri: (uri: Uri) -> Unit) {
            // 当用户选择完某个图片后的回掉
            if (resultCode == Activity.RESULT_OK) {
                // Results that are not RESULT_OK are ignored. In the crop branch, both !!
                // assertions throw if the result Intent or its output Uri is null.
                when (requestCode) {
                // 相册
                    1 ->
                        SystemPicSelectUtils.cropAlbum(data, ctx)
                // 相机
                    2 ->
                        SystemPicSelectUtils.cropPhoto(ctx)
                // 裁剪后执行的操作
                    UCrop.REQUEST_CROP ->
                        getImageUri.invoke(UCrop.getOutput(data!!)!!)
                }
            }
        }

    }
}
