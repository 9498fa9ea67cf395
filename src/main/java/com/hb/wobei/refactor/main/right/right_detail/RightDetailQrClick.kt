/*
 * Click handler that fills the share views from the stored targetBmp and the texts of tvName and
 * tvPerson. It then requests an applet QR code for the activity's id and loads the returned
 * picture into ivQR.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Req
import com.makeramen.roundedimageview.RoundedImageView

class RightDetailQrClick(private val activity: RightDetailActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        activity.run {
            // No view changes before RightDetailCardLambda has stored a bitmap, which is what lets
            // the !! below hold.
            targetBmp ?: return
            val bmp = targetBmp!!
            sIB(findViewById<RoundedImageView>(R.id.ivMain), bmp)
            findViewById<TextView>(R.id.tvTitle).txt(getStr(findViewById<TextView>(R.id.tvName)))
            findViewById<TextView>(R.id.tvDesc).txt("超过${getStr(findViewById<TextView>(R.id.tvPerson))}\n长按小程序码查看")

            // ivQR is filled only inside the request's callback, from the picUrl in its response
            // data.
            Req.getAppletQrCode(getS(id), {
                showBitmap(this, findViewById<ImageView>(R.id.ivQR), it.data.picUrl)
            })
        }
    }
}
