/*
 * Builds the share picture once the share-picture request returns. The returned picUrl loads into
 * the QR code view, the flSharePicture layout is captured as a bitmap, and ShareDialog opens with
 * that capture.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ShareDialog
import com.hb.wobei.refactor.network.WxSharePic

internal class WxSharePicHandler(val activity: RightDetailActivity, private val targetBmp: Bitmap) : (WxSharePic) -> Unit {
    override fun invoke(it: WxSharePic) {
        activity.run {
            // Capturing inside showBitmap's callback means the layout is rendered only after that
            // callback fires.
            showBitmap(this, findViewById<ImageView>(R.id.ivQrCode), it.data.picUrl, R.mipmap.map) { _ ->
                findViewById<FrameLayout>(R.id.flSharePicture).loadBitmapFromView {
                    // Here it is the captured layout bitmap, which shadows the WxSharePic
                    // response.
                    ShareDialog(this, activity.id.toInt(), activity.drawBg4Bitmap(Color.WHITE, this@WxSharePicHandler.targetBmp), it).show()
                }
            }
        }
    }
}
