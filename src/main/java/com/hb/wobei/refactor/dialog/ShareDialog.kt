/*
 * Offers two WeChat share targets in a transparent bottom sheet, both wired in init. The first
 * sends a mini-program card for item id to a chat, with a thumbnail made by saving bmp1 to
 * external storage, reading it back compressed and shrinking it. The second posts bmp2 as an image
 * to the Timeline. Each handler creates its own API handle, sends one request, then dismisses the
 * sheet. The bitmap helpers come from BmpUtils, which this class implements.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import com.hb.wobei.R
import com.alverel.common.bitmap.BmpCompUtils
import com.alverel.common.bitmap.BmpUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

class ShareDialog(ctx: Context, id: Int, bmp1: Bitmap, bmp2: Bitmap):BmpUtils {
    private var dialogView: View = LayoutInflater.from(ctx).inflate(R.layout.dialog_share, null)
    private var shareDialog: BottomSheetDialog = BottomSheetDialog(ctx)

    init {
        shareDialog.setContentView(dialogView)

        shareDialog.delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(ctx.resources.getColor(android.R.color.transparent))

        shareDialog.delegate.findViewById<View>(R.id.ivWeChat)?.setOnClickListener {
            // The last argument turns off the SDK's app signature check.
            val iwxapi = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID", false)
            val mMiniProgramObj = WXMiniProgramObject()
            //要打开小程序的链接
            mMiniProgramObj.webpageUrl =  "http://www.qq.com"
            //小程序原始id
            mMiniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
            // Builds the mini-program route with query parameters; for id 42 the route ends with
            // ?id=42&share=1.
            mMiniProgramObj.path = "pages/goodDeatil/goodDeatil?id=" + id + "&share=" + "1"
            val msg = WXMediaMessage(mMiniProgramObj)
            msg.title = "禾权益"
            msg.description = "-------"
            // The save must come before the read below, which loads the same relative path under
            // the external storage root; this needs storage write access.
            saveBitmapToSDCard(bmp1, "hequanyi/share.png", 100)
            val bitmap = BmpUtils.bmpCompress(ctx, File(Environment.getExternalStorageDirectory(),
                "hequanyi/share.png"))
            // The image is compressed and then cut down to a thumbnail because the SDK limits the
            // size of thumbData.
            val bmp = BmpCompUtils.createBitmapThumbnail(BmpCompUtils.comp(bitmap))
            val thumbBmp = bmpToBytes(bmp)
            // If the conversion gives null, the card is sent without a thumbnail.
            if (thumbBmp != null) {
                msg.thumbData = thumbBmp
            }
            val req = SendMessageToWX.Req()
            req.transaction = "" // 放空
            // Session scene sends the card to a single chat chosen in WeChat.
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.message = msg
            iwxapi.sendReq(req)
            shareDialog.dismiss()
        }

        shareDialog.delegate.findViewById<View>(R.id.ivFriendCircle)?.setOnClickListener {
            val iwxapi = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID", false)
            val imgObj = WXImageObject(bmp2)
            val msg = WXMediaMessage()
            msg.title = "xxxxx"
            msg.mediaObject = imgObj
            // Quality 0 WEBP keeps the thumbnail of the same bitmap small.
            msg.thumbData = BmpUtils.bmpToBytes(bmp2, 0, BmpUtils.Companion.FORMAT.WEBP)
            val req = SendMessageToWX.Req()
            // The current time gives each request its own transaction string.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            iwxapi.sendReq(req)
            shareDialog.dismiss()
        }


    }
    /**
     * Click handlers were attached in init, so showing is all that is left.
     */
    fun show() {
        shareDialog.show()
    }
}
