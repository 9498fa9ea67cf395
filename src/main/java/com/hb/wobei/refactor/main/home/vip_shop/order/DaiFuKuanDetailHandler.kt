/*
 * Fills the unpaid-order detail screen from a DaiZhiFuDingDanXiangQing response: pay button text,
 * countdown, address, goods info, order number, creation time, payment-way list and remarks all go
 * onto the activity. posSelect is shared with the caller and holds the chosen payment-way index,
 * with -1 meaning none. Row binding and row taps write it, and the pay button reads it. A separate
 * request for limited cities answers later; while its banner frame is visible, tapping pay does
 * nothing.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ConfirmLeftDialog
import com.hb.wobei.refactor.dialog.ShouHuoXinXiDialog
import com.hb.wobei.refactor.network.DaiZhiFuDingDanXiangQing
import com.hb.wobei.refactor.network.Req
import kotlin.jvm.internal.Ref

class DaiFuKuanDetailHandler(private val activity: OrderDetailActivity, private val posSelect: Ref.IntRef): (DaiZhiFuDingDanXiangQing)->Unit {
    override fun invoke(order: DaiZhiFuDingDanXiangQing) {
        activity.dialogConfirmLeft = ConfirmLeftDialog(activity, order.data.payTime, DaiFuKuanFinishAction(activity))
        activity.findViewById<TextView>(R.id.tvPay).text = "立即支付（¥ " + order.data.price + "）"
        activity.goodsId = order.data.goodsId
        activity.orderId = activity.getS(order.data.id)
        // payTime is kept as a Long on the activity and formatted as mm:ss for the top label
        // before the countdown thread starts.
        activity.time = order.data.payTime.toLong()
        activity.findViewById<TextView>(R.id.tvTop).text = "剩余支付时间：" + activity.fmtDate(activity.time, "mm:ss")
        Thread(PayCountdownTask(activity, order)).start()
        // The address row becomes tappable and is filled only when provinceAndCity is present;
        // otherwise pay opens the delivery-info dialog instead.
        if (activity.notEmpty(order.data.provinceAndCity)) {
            activity.run { activity.v(R.id.ivAddress).click(AddressEditAction(activity, order)) }
            activity.doAddressInfo1(order.data)
        }
        /** 查询用户所选城市是否限购，限购的话不支持购买 **/
        Req.getLimitCities(activity.goodsId) { res ->
            if (res.data == null) {
            } else {
                // When province and city are both null, the banner and the pay button are left as
                // they are.
                if (res.data.province == null && res.data.city == null) {
                } else {
                    val limitCity = res.data
                    activity.run { activity.findViewById<FrameLayout>(R.id.flLimitCities).showOrGone(activity.checkLimit(limitCity)) }
                    if (activity.canSee(activity.findViewById<FrameLayout>(R.id.flLimitCities))) {
                        activity.run { activity.findViewById<TextView>(R.id.tvPay).bg(R.drawable.btn_login1) }
                    }
                    var isMore = false
                    // Map keys arrive as strings and are parsed to Int, so a non-numeric key
                    // throws NumberFormatException.
                    val ca = activity.findLimitPCA(activity, res.data.province?.keys?.map { it.toInt() }, res.data.city?.keys?.map { it.toInt() }, null)
                    val text = "该商品暂不支持" + ca + "的配送，敬请谅解。"
                    // Texts of up to 50 characters are shown whole and the expand arrow is hidden.
                    // A 60-character text shows its first 51 characters plus "...", and the arrow
                    // toggles between that and the full text.
                    if (text.length <= 50) {
                        activity.gone(activity.findViewById<ImageView>(R.id.ivMore))
                        activity.findViewById<TextView>(R.id.tvBannedInfo).text = text
                    } else {
                        activity.findViewById<TextView>(R.id.tvBannedInfo).text = activity.getS(text.subSequence(0, 51)) + "..."
                        activity.run { activity.findViewById<ImageView>(R.id.ivMore).click {
                            // isMore starts false, so the first tap shows the full text and turns
                            // the arrow to 180°. The flag then flips, and the next tap restores
                            // the truncated text at 360°.
                            activity.findViewById<TextView>(R.id.tvBannedInfo).text = if (!isMore) text else activity.getS(text.subSequence(0, 51)) + "..."
                            activity.findViewById<ImageView>(R.id.ivMore).apply {
                                rotationX = 0.5f
                                rotationY = 0.5f
                                rotation = if (isMore) 360f else 180f
                            }
                            isMore = !isMore
                        } }
                    }
                }
            }
        }
        activity.showBitmap(activity, activity.iv(R.id.ivPic), order.data.goodsLogo)
        activity.run { activity.tv(R.id.tvName).setLimitText(order.data.goodsName, 13) }
        if (activity.notEmpty(order.data.goodsSplitName)) {
            activity.tvNull(R.id.tvSpec)?.let {
                activity.run { it.setLimitText("商品分类:"+order.data.goodsSplitName, 21) }
            }
        }
        activity.tv(R.id.tvPrice).text = activity.toPriceString("¥ "+order.data.originalPrice, activity)
        // Any '-' in vipDistance is removed before the "-¥ " prefix is added, so "-5.00" becomes
        // "-¥ 5.00". A null value hides the VIP row.
        if (order.data.vipDistance == null) activity.gone(activity.v(R.id.llVip)) else activity.tv(R.id.tvVip).text = "-¥ "+order.data.vipDistance.replace("-", "")
        activity.run { activity.v(R.id.cardBtm).show() }
        activity.tv(R.id.tvDDBH).text = activity.getS(order.data.id)//订单编号
        activity.tv(R.id.tvCJSJ).text = order.data.createTime//创建时间
        // With an empty payWays list this is -1, so no row hides its divider.
        val lastItem = order.data.payWays.lastIndex
        activity.rvAdapter(activity.getWrap(activity.findViewById<RecyclerView>(R.id.rvPayWay)), order.data.payWays, { h, headerOrFooterPosition ->
            if (headerOrFooterPosition == lastItem) activity.gone(activity.v(h, R.id.vLine))
            activity.run { activity.tv(h, R.id.tvPayWay).text(order.data.payWays[headerOrFooterPosition].content) }
            // The first row bound with chosen=true claims posSelect while it is still -1, so the
            // preselected way depends on binding order.
            if (order.data.payWays[headerOrFooterPosition].chosen && posSelect.element == -1) posSelect.element = headerOrFooterPosition
            if (order.data.payWays[headerOrFooterPosition].content.contains("禾贝") && posSelect.element == headerOrFooterPosition) {
                activity.findViewById<TextView>(R.id.tvPay).text = "立即支付（" + order.data.payWays[headerOrFooterPosition].content + "）"
            }
            activity.showBitmap(activity, activity.iv(h, R.id.ivPayWay),order.data.payWays[headerOrFooterPosition].logo)
            // Until something is selected the icon follows each row's chosen flag; after that only
            // the row at posSelect shows as selected.
            activity.run { activity.iv(h, R.id.ivSelect).sIR(if (posSelect.element == -1) if (order.data.payWays[headerOrFooterPosition].chosen) R.mipmap.selected else R.mipmap.select
                    else if (posSelect.element == headerOrFooterPosition) R.mipmap.selected else R.mipmap.select) }
            if (order.data.payWays[headerOrFooterPosition].selectable) {
                //可用
                activity.itemClick(h) {
                    posSelect.element = headerOrFooterPosition
                    // Refreshing the list rebinds every row, so the old row's icon clears and the
                    // new one is marked.
                    activity.update(activity.findViewById<RecyclerView>(R.id.rvPayWay))
                    // A way whose content contains "禾贝" puts that content in the button instead of
                    // the cash price.
                    if (order.data.payWays[headerOrFooterPosition].content.contains("禾贝")) {
                        activity.findViewById<TextView>(R.id.tvPay).text = "立即支付（" + order.data.payWays[headerOrFooterPosition].content + "）"
                    } else {
                        activity.findViewById<TextView>(R.id.tvPay).text = "立即支付（¥ " + order.data.price + "）"
                    }
                    Unit
                }
            } else {
                //不可用
                h.setOnItemViewClickListener(null)
                // Unselectable rows lose their click listener and are greyed, so posSelect can
                // never point at them through a tap.
                activity.run { activity.tv(h, R.id.tvPayWay).color("#C0C4CC") }
                activity.run { activity.iv(h, R.id.ivSelect).sIR(R.mipmap.select_disable) }
            }
        }, R.layout.item_pay_way1)
        /** 收货信息弹窗 **/
        val dialog = ShouHuoXinXiDialog(activity)
        activity.run { activity.findViewById<TextView>(R.id.tvPay).click {
            // While the limited-city banner is visible, a tap on pay is ignored.
            if (activity.canSee(activity.findViewById<FrameLayout>(R.id.flLimitCities))) {
            } else {
                // posSelect must be a valid index to pay; if no row was chosen or tapped it is
                // still -1 and the tap does nothing until a row is picked.
                if (activity.notEmpty(order.data.provinceAndCity)) {
                    if (posSelect.element >= 0) activity.doPay(order.data.payWays[posSelect.element].paywayId, order.data.addressId)
                }
                else dialog.clickYes()//没有收货信息
            }
        } }
        val orderRemark = order.data.remarks
        if (activity.notEmpty(orderRemark)) {
            // '退款中'订单不显示异常信息
            if(activity.findViewById<TextView>(R.id.tvTitle).text == "退款中") return

            // A remark marks the order as not editable and is shown in the abnormity panel.
            activity.editable = false
            activity.run { activity.v(R.id.llRemark).show() }
            activity.tv(R.id.tvAbnormityInfo).text = orderRemark
        }
    }
}
