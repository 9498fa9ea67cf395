/*
 * Layout-params callback that sets a start margin of dp2px(20), truncated to whole pixels.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.widget.LinearLayout

class RightDetailMarginLambda(val reqData: RightDetailReqDataListener) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.setMarginStart(reqData.activity.dp2px(20).toInt())
    }
}
