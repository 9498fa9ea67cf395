/*
 * Handles a loaded bitmap by showing the card view and keeping the bitmap in the activity's
 * targetBmp. A fastBlur copy (1.5f, 40) becomes the ivBg image.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.graphics.Bitmap
import android.widget.ImageView
import com.hb.wobei.R
import com.alverel.common.bitmap.MoHU
import com.zyp.cardview.YcCardView

class RightDetailCardLambda(private val reqData: RightDetailReqDataListener) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        reqData.activity.run { reqData.activity.findViewById<YcCardView>(R.id.card).show() }

        // RightDetailQrClick reads this field and does nothing while it is still null.
        reqData.activity.targetBmp = bitmap

        reqData.activity.sIB(
            reqData.activity.findViewById<ImageView>(R.id.ivBg),
            MoHU.fastBlur(reqData.activity.targetBmp!!, 1.5f, 40)
        )
    }
}
