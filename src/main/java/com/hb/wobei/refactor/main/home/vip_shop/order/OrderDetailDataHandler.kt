/*
 * Fills the order detail screen from a `DingDanDetail` response. It stores `goodsId` on the
 * activity for later payment requests, then writes the buyer, goods, price, time and logistics
 * fields into their views. It also wires the copy button and shows the remarks block or hides it.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.R
import com.hb.wobei.refactor.network.DingDanDetail

class OrderDetailDataHandler(private val activity: OrderDetailActivity) :
    (DingDanDetail) -> Unit {
    override fun invoke(it: DingDanDetail) {
        // `goodsId` must be set here, because `PayWayHandler` and `PayPasswordHandler` later send
        // it with every payment request.
        activity.goodsId = (it.data.goodsId)
        activity.tv(R.id.tvUser).setText(it.data.name + " " + activity.encryptPhone(it.data.mobile))
        activity.tv(R.id.tvAddress).setText(it.data.provinceAndCity + it.data.address)
        activity.showBitmap(activity, activity.iv(R.id.imgHead), it.data.goodsLogo)
        // The goods name is capped at 13 characters. The split name below is capped at 21,
        // including its prefix.
        activity.run { activity.tv(R.id.tvGoodsCategory).setLimitText(it.data.goodsName, 13) }
        // The category line is written only when a split name exists; otherwise the view keeps
        // whatever text it already had.
        if(activity.notEmpty(it.data.goodsSplitName)){
            activity.run { activity.tv(R.id.tvGoodsTitle).setLimitText("商品分类:"+it.data.goodsSplitName, 21) }
        }
        activity.tv(R.id.tvOldPrice).setText("¥ " + it.data.originalPrice)
        activity.tv(R.id.tvYouHuiQuan).setText("-¥ " + it.data.vipDistance)
        // The order price shows `originalPrice`, the same value as the old price. Only the final
        // price uses `price`.
        activity.tv(R.id.tvOrderPrice).setText("¥ " + it.data.originalPrice)
        activity.tv(R.id.tvFinalPrice).setText(activity.toPriceString("¥ " + it.data.price,
            activity
        ))
        activity.tv(R.id.tvDDBH).setText(it.data.id)
        activity.tv(R.id.tvCJSJ).setText(it.data.createTime)
        activity.tv(R.id.tvCJSJ1).setText(it.data.paymentTime)
        activity.tv(R.id.tvFHSJ).setText(it.data.sendTime)
        activity.tv(R.id.tvWLGS).setText(it.data.logisticsCompany)
        activity.tv(R.id.tvKDDH).setText(it.data.logisticsNumber)
        // The copy handler captures this `DingDanDetail`, so it copies the tracking number from
        // this response.
        activity.run { activity.v(R.id.ivCopy).click(CopyOrderNumberHandler(activity, it)) }

        // When remarks exist, the activity is marked not editable and the remarks are shown
        // read-only. With no remarks, the remarks block is removed from layout.
        if(activity.notEmpty(it.data.remarks)){
            activity.editable = false
            activity.run { activity.v(R.id.llLiuYan).show() }
            activity.tv(R.id.tvLiuYan).setText(it.data.remarks)
        }
        else{
            activity.gone(activity.v(R.id.rlLiuYan))
        }
    }
}
