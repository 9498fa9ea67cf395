/*
 * Fills OrderDetailActivity from a DingDanDetail response for an order awaiting shipment. It
 * stores the goods id on the activity, then sets the refund button and header texts by status,
 * then fills the recipient, goods, price, order number, time and remark views. The remark step
 * reads tvTitle, so it has to run after the status branch has set that title.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Intent
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.DingDanDetail

/**
 * 待发货订单
 */
class DoDaiFaHuoAction(val activity: OrderDetailActivity) : (DingDanDetail) -> Unit {

    override fun invoke(it: DingDanDetail) {
        with(activity) {
            //设置商品ID
            activity.goodsId = it.data.goodsId
            // Statuses 15, 20 and 21 each make the button open RefundResultActivity; any other
            // status opens AppRefundActivity with the whole data object.
            when (it.data.status) {
                15 -> {//退款中
                    activity.tv(R.id.tvRefund).show().txt("退款中").click {
                        // The result page's mode goes through a static companion field, so it is
                        // set before the activity starts.
                        RefundResultActivity.Companion.type = RefundResultActivity.TYPE.COMMIT
                        activity.startActivity(Intent(activity, RefundResultActivity::class.java))
                    }
                    // Edits the existing tvTop text in place, replacing the shipping word with the
                    // crediting word and keeping the rest.
                    activity.findViewById<TextView>(R.id.tvTop).text = activity.getStr(activity.findViewById<TextView>(R.id.tvTop)).replace("发货","到账")
                    activity.findViewById<TextView>(R.id.tvTitle).text = "退款中"
                    activity.v(R.id.ivWait).gone()
                }
                20 -> {//已退款
                    activity.tv(R.id.tvRefund).show().txt("已退款").click {
                        RefundResultActivity.Companion.type = RefundResultActivity.TYPE.SUCCESS
                        activity.startActivity(Intent(activity, RefundResultActivity::class.java))
                    }
                    activity.findViewById<TextView>(R.id.tvTitle).text = "已退款"
                    activity.findViewById<TextView>(R.id.tvTop).gone()
                    activity.tv(R.id.tvLeft).text = "退款金额: "
                    activity.vN(R.id.ivWait)?.gone()
                }
                21 -> {//退款失败
                    activity.tv(R.id.tvRefund).show().txt("退款失败").click { _ ->
                        RefundResultActivity.Companion.type = RefundResultActivity.TYPE.FAILURE
                        // Only this branch passes the refusal reason, as the "reason" extra.
                        activity.startActivity<RefundResultActivity>("reason" to it.data.refuseDesc)
                    }
                    activity.findViewById<TextView>(R.id.tvTitle).text = "待发货"
                }
                else -> {//可申请退款
                    activity.tv(R.id.tvRefund).show().txt("退款").click { _ ->
                        activity.startActivity<AppRefundActivity>("orderDetail" to it.data)
                    }
                }
            }
            activity.tv(R.id.tvUser).text = "${it.data.name} ${activity.encryptPhone(it.data.mobile)}"
            activity.tv(R.id.tvAddress).text = "${it.data.provinceAndCity}${it.data.address}"
            activity.showBitmap(activity, activity.iv(R.id.ivImg), it.data.goodsLogo)
            // setLimitText caps the name at 13 and the prefixed category label at 21.
            activity.tv(R.id.tvName).setLimitText(it.data.goodsName, 13)
            if (it.data.goodsSplitName.notEmpty())
                activity.tv(R.id.tvSPFL).setLimitText("商品分类:" + it.data.goodsSplitName, 21)
            activity.tv(R.id.tvOldPrice).text = "¥ ${it.data.originalPrice}"
            // A null vipDistance hides both the card-discount label and its value rather than
            // showing an empty amount.
            if (it.data.vipDistance != null){
                activity.tv(R.id.tvHKYH).text = "-¥ ${it.data.vipDistance}"
            }else {
                activity.gone(activity.tv(R.id.tvHeKaYouHui), activity.tv(R.id.tvHKYH))
            }
            activity.tv(R.id.tvOldPrice1).text = "¥ ${it.data.originalPrice}"
            activity.tv(R.id.tvPriceTotal).text = "¥ ${it.data.price}".toPriceString(activity)

            activity.tv(R.id.tvDDBH).text = it.data.id
            activity.tv(R.id.tvCJSJ).text = it.data.createTime
            activity.tv(R.id.tvCJSJ1).text = it.data.paymentTime

            // Remarks show read-only, with editable false and the edit icon shown, only when
            // present and the title is not the refunding text, so a status 15 order never shows
            // its remark here.
            if (it.data.remarks.notEmpty() && activity.findViewById<TextView>(R.id.tvTitle).text != "退款中") {
                activity.editable = false
                activity.v(R.id.ivEdit).show()
                activity.tv(R.id.txtRemark).text = it.data.remarks
            }
        }
    }

}
