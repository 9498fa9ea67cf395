/*
 * Shows a refund request for the order passed in the "orderDetail" extra, with the goods image,
 * name, optional category, prices and the discount. The commit button sends the order id and the
 * typed reason through Req.tuiKuan. On success it marks the result screen as a commit, passes
 * UPDATE_MY_ORDER_PAGE to bp, and opens RefundResultActivity.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.DingDanDetail
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_app_refund.*
import java.math.BigDecimal

@LayoutId(id = R.layout.activity_app_refund)
class AppRefundActivity : HeBeiActivity(){
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "申请退款"

        // The caller must put a DingDanDetail.Data under "orderDetail", because the as cast throws
        // on a missing or different value.
        val d = extraSerial("orderDetail") as DingDanDetail.Data

        showBitmap(this, iv(R.id.iv), d.goodsLogo)
        tvName.text = d.goodsName

        // The category row is filled only when a split name exists, and 21 is passed to
        // setLimitText as its limit.
        if (d.goodsSplitName.length > 0){
            tvClass.setLimitText("商品分类:${d.goodsSplitName}",21)
        }

        tvPrice.text = "¥ ${d.price}".toPriceString(this)

        tvOriginPrice.text = "¥ ${d.originalPrice}"

        // The discount is the original price minus the paid price, so original 100 and price 80
        // show ¥ 20; a price above the original shows a negative amount.
        val originPrice =
            BigDecimal(d.originalPrice)
        val finalPrice =
            BigDecimal(d.price)
        tvYouHui.text = "¥ ${originPrice.subtract(finalPrice)}"
        tvRefundPrice.text = "¥ ${d.price}"

        btnCommit.click {
            Req.tuiKuan(d.id,etReason.getStr()) {
                // The type is set before startActivity so it is already in place when the result
                // screen opens.
                RefundResultActivity.type = RefundResultActivity.TYPE.COMMIT
                bp {
                    m.w(UPDATE_MY_ORDER_PAGE)
                }
                startActivity<RefundResultActivity>()
            }
        }
    }
}
