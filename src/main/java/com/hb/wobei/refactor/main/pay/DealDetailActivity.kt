/*
 * Shows one transaction: it titles the screen, hides the title divider, requests the record for
 * the "id" extra, and fills the text views when the response arrives.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_deal_detail.*

@LayoutId(id = R.layout.activity_deal_detail)
class DealDetailActivity : HeBeiActivity() {
    override fun init(bundle: Bundle?) {
        tvTitle.ctent = "交易详情"
        gone(tvTitleLine)

        Req.getPacketDetail(extraInt("id" to 0).s) { data ->
            tvDealSum.ctent = "${if (data.data.flowType == 1) '+' else '-'}${data.data.money}"
            tvDealDate.ctent = data.data.timeView
            tvDealResult.ctent = data.data.result
            tvDealType.ctent = data.data.content
            tvDealCode.ctent = data.data.orderId
        }
    }
}
