/*
 * Sizes an ImageView so a loaded bitmap fills the screen width minus 40dp at its own aspect ratio.
 * The layout height is changed through the activity's doLP before the bitmap is set.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.LinearLayout
import java.math.BigDecimal

class RightDetailBitmapLambda(private val iv: ImageView, private val reqData: RightDetailReqDataListener) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        // Height that keeps the bitmap's aspect ratio at screen width minus 40dp
        val height = BigDecimal(reqData.activity.getSrnWidth(reqData.activity) - reqData.activity.getDp(40))
            .divide(BigDecimal(bitmap.width), 2, BigDecimal.ROUND_HALF_UP)
            .multiply(BigDecimal(bitmap.height))
        // Example: if the target width is 960px and the bitmap is 480x300, the ratio is 2.00 and
        // the height is 600. The ratio is rounded half-up to two decimals, so 1000/3 becomes
        // 333.33.
        reqData.activity.run { this@RightDetailBitmapLambda.iv.doLP { lp: LinearLayout.LayoutParams ->
            lp.height = height.toInt()
        } }

        iv.setImageBitmap(bitmap)
    }
}
