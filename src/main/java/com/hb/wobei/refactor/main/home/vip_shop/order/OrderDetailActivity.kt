/*
 * Shows one order's detail screen, built according to the order state passed in the launching
 * intent. init reads the "id" and "orderTag" extras and hands off to one of five setup methods.
 * Each inflates a layout into llParent, sets the title, hides the parts that do not apply and, for
 * four states, requests the order detail with a callback or handler object. Later changes reach
 * handle as event-bus Messages, which update the refund, note, address and payment-countdown
 * views. The fields orderId, goodsId, editable and time hold state shared between init, these
 * callbacks and handle.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.view.ViewGroup
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message

import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ConfirmBuyDialog
import com.hb.wobei.refactor.dialog.ConfirmLeftDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.home.vip_shop.ProductDetailsActivity
import com.hb.wobei.refactor.network.DaiZhiFuDingDanXiangQing
import com.hb.wobei.refactor.network.LimitCity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.AbstractActivity
import com.alverel.activity.Bus
import com.alverel.activity.Immersion
import com.alverel.activity.LayoutId
import com.alverel.activity.util.StatusBarUtils

import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.Subscribe

@Bus
@Immersion(topBarId = R.id.topBar)
@LayoutId(id = R.layout.activity_order_detail)
class OrderDetailActivity : HeBeiActivity() {
    /**
     * Shows dialogConfirmLeft instead of leaving when it is non-null. This class only reads the
     * field and never assigns it.
     */
    override fun onBackPressedSupport() {
        dialogConfirmLeft?.let {
            dialogConfirmLeft?.show()
        } ?: run {
            super.onBackPressedSupport()
        }
    }

    override fun init(bundle: Bundle?) {
        // The back icon follows the same rule as the system back key, but calls finish directly.
        ivBack.click {
            dialogConfirmLeft?.let {
                dialogConfirmLeft?.show()
            } ?: run {
                finish()
            }
        }
        // Pushes the scroll view below the top bar, which is 44dp plus the status-bar height.
        sv.doLP<ViewGroup.MarginLayoutParams> {
            it.topMargin = getDp(44) + StatusBarUtils.getStatusBarHeight(this)
        }
        // Set before the dispatch because doDaiFuKuan reads orderId. The other states read the
        // extra again themselves.
        orderId = extraStr("id")
        // With no extra the screen defaults to 3. Any value outside 1..5 inflates nothing and
        // sends no request.
        when (extraInt("orderTag" to 3)) {
            1 -> {
                doDaiFuKuan()
            }
            2 -> {
                doDaiFaHuo()
            }
            3 -> {
                doYiWanCheng()
            }

            4 -> {
                doYiShiXiao()
            }
            5 -> {
                doYiTuiKuan()
            }
        }

        v(R.id.clProduct).click {
            // goodsId stays "0" until a detail response replaces it, so an early click opens
            // product 0.
            startActivity<ProductDetailsActivity>("id" to goodsId.toInt())
        }
        AbstractActivity.finishActivityByName("ConfirmOrderActivity")

        // Runs after the dispatch, so ivRight comes from the layout that was just inflated.
        // editable set to false blocks the note editor, and a visible ivDone means the current
        // note is passed along for editing.
        vN(R.id.ivRight)?.apply {
            this.click {
                if (!editable) {
                    return@click
                }
                if (v(R.id.ivDone).canSee()) {
                    startActivity<GoodNoteActivity>("note" to getStr(tv(R.id.tvNote)), "id" to orderId)
                } else {
                    startActivity<GoodNoteActivity>("id" to orderId)
                }
            }
        }
    }

    /**
     * Sets only the title and layout; this state sends no request and attaches no scroll listener.
     */
    private fun doYiTuiKuan() {
        tvTitle.setText("已退款")
        tvTop.gone()
        llParent.add(R.layout.dai_fa_huo)

    }

    private fun doYiShiXiao() {
        tvTitle.setText("已失效")
        llParent.add(R.layout.dai_fa_huo)

        tv(R.id.tvTitle99).setText("逾期未支付，订单已失效")
        flBtmBtn.gone()
        v(R.id.cjsj1).gone()
        v(R.id.tvCJSJ1).gone()
        v(R.id.cardPay).gone()
        doSV()
        if (!isVip()) {
            tv(R.id.tvHeKaYouHui).gone()
            tv(R.id.tvHeKaYouHuiValue).gone()
        }
        Req.ding_dan_xiang_qing(extraStr("id")) {
            goodsId = it.data.goodsId
            tv(R.id.tvReceiver).setText(it.data.name + " " + encryptPhone(it.data.mobile))
            tv(R.id.tvAddress).setText(it.data.provinceAndCity + it.data.address)
            showBitmap(this, iv(R.id.goodImg), it.data.goodsLogo)
            // Name trimmed to 13 characters and the class label to 21 below.
            tv(R.id.tvGoodName).setLimitText(it.data.goodsName, 13)
            if (it.data.goodsSplitName.notEmpty()) {
                tv(R.id.tvClass).setLimitText("商品分类:" + it.data.goodsSplitName, 21)
            }
            tv(R.id.tvOldPrice).setText("¥ " + it.data.originalPrice)
            tv(R.id.tvHeKaYouHuiValue).setText("-¥ " + it.data.vipDistance)
            tv(R.id.tvDiscountAfter).setText("¥ " + it.data.originalPrice)
            tv(R.id.tvFeedback).setText(("¥ " + it.data.price).toPriceString(this))
            tv(R.id.tvDDBH).setText(it.data.id)
            tv(R.id.tvCJSJ).setText(it.data.createTime)
            // An existing remark locks editing: editable becomes false, so the ivRight click
            // returns early. Without a remark, ivRight is hidden entirely.
            if (it.data.remarks.notEmpty()) {
                editable = false
                v(R.id.ivDone).show()
                tv(R.id.tvNote).setText(it.data.remarks)
            } else {
                v(R.id.ivRight).gone()
            }

        }

    }

    //已完成
    private fun doYiWanCheng() {
        tvTitle.setText("已完成")
        llParent.add(R.layout.dai_fa_huo)

        flBtmBtn.gone()
        clYiWanCheng.show()
        doSV()
        // For non-VIP users the VIP discount rows are hidden before the data arrives.
        if (!isVip()) {
            tv(R.id.tvHeKaYouHui).gone()
            tv(R.id.tvHeKaYouHuiValue).gone()
        }
        Req.ding_dan_xiang_qing(extraStr("id"), OrderDetailDataHandler(this))
    }

    //待发货
    private fun doDaiFaHuo() {
        tvTitle.setText("待发货")
        tvTop.setText("预计1-5个工作日内发货，请耐心等待")
        llParent.add(R.layout.dai_fa_huo)

        flBtmBtn.gone()
        doSV()
        if (!isVip()) {
            tv(R.id.tvHeKaYouHui).gone()
            tv(R.id.tvHeKaYouHuiValue).gone()
        }

        Req.ding_dan_xiang_qing(extraStr("id"), DoDaiFaHuoAction(this))
    }

    var editable = true
    var dialogConfirmLeft: ConfirmLeftDialog? = null
    var goodsId = "0"
    /**
     * getPCAID is split on "-": part 0 is matched against the province keys and part 1 against the
     * city keys. For "P-C-A", it returns true if P is a province key or C is a city key. An empty
     * id or null maps give false.
     */
    fun checkLimit(cities: LimitCity.Data): Boolean {
        if (getPCAID().isEmpty()) {
            return false
        }
        var province = getPCAID().split("-")[0]
        var city = getPCAID().split("-")[1]

        if (cities.province != null) {
            if (cities.province!!.keys.contains(province)) {
                return true
            }
        }
        if (cities.city != null) {
            if (cities.city!!.keys.contains(city)) {
                return true
            }
        }
        return false
    }

    private fun doDaiFuKuan() {
        tvTitle.setText("待付款")
        llParent.add(R.layout.pay_info)
        doSV()
        // shared with the callback, starts as "no pay way chosen"
        val payWay = Ref.IntRef()
        payWay.element = -1
        // payWay is an IntRef, so a change the handler makes to payWay.element is visible to
        // anything else holding the same ref.
        Req.dai_zhi_fu_ding_dan_xiang_qing1(
            orderId, DaiFuKuanDetailHandler(
                this@OrderDetailActivity, payWay
            )
        )
    }

    var hebeiPaySuccess = false
    private fun doSV() {
        // When alpha is above 0, the bar turns white with opacity min(255, alpha), so 120 is
        // partly see-through and 300 is capped at 255. Icons, title and status-bar text switch to
        // dark. At 0 or below, everything returns to the transparent look.
        sv.setOnScrollListener { alpha ->
            if (alpha > 0) {
                topBar.bgColor(Color.argb(Math.min(255, alpha), 255, 255, 255));
                ivBack.sIR(R.drawable.back_black)
                tvTitleBlack.show()
                tvTitle.gone()
                setStatusBarBlackText()
            } else {
                topBar.bgColor(Color.TRANSPARENT);
                ivBack.sIR(R.mipmap.back_white)
                tvTitle.show()
                tvTitleBlack.gone()
                setStatusBarBlackText(false)
            }
        }

    }

    var orderId = "0"

    companion object {
        /**
         * Same key that init reads with extraInt.
         */
        const val TAG = "orderTag"
        fun go(ctx: Context, orderId: String, tag: ORDER_TAG, fromBuyPage: Boolean = false) {
            // Maps the four enum values to 1..4, so go never starts the screen with state 5. The
            // fromBuyPage extra is not read in this class.
            var i = when (tag) {
                ORDER_TAG.DAI_FU_KUAN -> 1
                ORDER_TAG.DAI_FA_HUO -> 2
                ORDER_TAG.YI_WAN_CHENG -> 3
                ORDER_TAG.YI_SHI_XIAO -> 4
            }
            ctx.startActivity(
                Intent(ctx, OrderDetailActivity::class.java).putExtra("id", orderId)
                    .putExtra(TAG, i).putExtra("fromBuyPage", fromBuyPage)
            )
        }
    }

    @Subscribe
    fun handle(m: Message) {
        if (m.what == UPDATE_REFUND) {
            // Branches on the visible title and refund label text. An already refunded order just
            // hides tvTop, and a failed refund is left unchanged. Otherwise the screen switches to
            // the in-progress state.
            if (tvTitle.text == "已退款") {
                tvTop.gone()
            } else if (tvRefund.text == "退款失败") {

            } else {
                tvRefund.txt("退款中").click {
                    RefundResultActivity.type = RefundResultActivity.TYPE.COMMIT
                    // Rewrites the top hint in place by swapping one word in the current text.
                    tvTop.setText(tvTop.getStr().replace("发货", "到账"))

                    //清除备注
                    v(R.id.ivRight).gone()
                    startActivity(Intent(this, RefundResultActivity::class.java))
                }
                tvTitle.setText("退款中")
            }

        } else if (m.what == UPDATE_NOTE) {
            v(R.id.ivDone).show()
            tv(R.id.tvNote).setText(m.obj.getS())
        } else if (m.what == UPDATE_ADDRESS) {
            // After an address change, the views are refilled from the stored user address, not
            // from the order. The city-limit notice is also hidden and the pay button is restyled.
            v(R.id.tvEditReceiver).show().click {
                AddressActivity.go(
                    this, getUserPCA(), orderId = orderId,
                    name = getUserName(), phone = getUserPhone(), address = getUserAddress(), goodsId = this.goodsId
                )
            }
            v(R.id.tvBuder).gone()
            doAddressInfo()
            flLimitCities.gone()
            tvPay.bg(R.drawable.btn_login2)
        } else if (m.what == UPDATE_ORDER_DETAIL_TIME) {
            if (tvTitle.text == "待付款") {
                // Each message removes 1000 ms while the title still shows the unpaid state. The
                // views are updated through runOnUiThread because the message may arrive off the
                // main thread. The screen closes when time reaches exactly 0.
                time -= 1000
                runOnUiThread {
                    tvTop.setText("剩余支付时间：" + time.fmtDate("mm:ss"))
                    tvTitleBlack.setText("剩余支付时间：" + time.fmtDate("mm:ss"))
                }
                if (time == 0L) {
                    finish()
                }
            }
        }
    }

    /**
     * Remaining payment time in milliseconds. Only handle decrements it.
     */
    var time = 0L

    enum class ORDER_TAG {
        DAI_FU_KUAN,
        DAI_FA_HUO,
        YI_WAN_CHENG,//已完成
        YI_SHI_XIAO
    }

    fun showLimitDialog() {
        // The right button opens AddressActivity prefilled with the user's stored address, orderId
        // and goodsId.
        ConfirmBuyDialog(this)
            .setTitle("该地区暂不支持配送")
            .setContent("该地区暂不支持配送，请修改收货地址，敬请谅解。")
            .setLeftButtonText("取消")
            .setRightButtonText("修改地址")
            .clickYes {
                AddressActivity.go(
                    this@OrderDetailActivity, getUserPCA(), orderId = orderId,
                    name = getUserName(), phone = getUserPhone(), address = getUserAddress(), goodsId = this@OrderDetailActivity.goodsId
                )

            }
    }

    fun doPay(paywayId: Int, addressId: String) {
        // Fetches the delivery-limit cities for goodsId and passes the chosen payway id to
        // PayWayHandler along with this activity.
        Req.getLimitCities(
            goodsId,
            PayWayHandler(this, paywayId)
        )
    }

    private fun doAddressInfo() {
        // Fills the address rows from the user's stored profile values. doAddressInfo1 fills the
        // same rows from order data instead.
        tv(R.id.tvDiZhi).setText(getUserPCA())
        tv(R.id.tvXiangXiDiZhi).setText(getUserAddress())
        tv(R.id.tvReceiver).setText(getUserName() + " " + encryptPhone(getUserPhone()))
    }

    fun doAddressInfo1(data: DaiZhiFuDingDanXiangQing.Data) {
        tv(R.id.tvDiZhi).setText(data.provinceAndCity)
        tv(R.id.tvXiangXiDiZhi).setText(data.address)
        tv(R.id.tvReceiver).setText(data.name + " " + encryptPhone(data.mobile))
    }
}
