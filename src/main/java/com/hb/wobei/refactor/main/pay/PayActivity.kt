/*
 * Shows the payment screen for one order. init reads the order id and source from the intent
 * extras and saves them to shared preferences. It then loads the price, item name and pay ways
 * through one of three requests, chosen by whether the screen was opened from VIP life, from
 * recharge or from neither. Red packet choices arrive later as EventBus messages in handle, which
 * recalculate the amount shown on the pay button. Both the back key and the back icon open the
 * exit dialog, and leave closes the screen once it is confirmed.
 */
package com.hb.wobei.refactor.main.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog1
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.me.hongbao.RedPacketActivity
import com.hb.wobei.refactor.network.MyPacket
import com.hb.wobei.refactor.network.Payway
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.MoneyTextView
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.alverel.view.recyclerview.RVUtils

import org.greenrobot.eventbus.Subscribe

import java.math.BigDecimal
import kotlin.jvm.internal.Ref

//支付页面
@Bus
@LayoutId(id = R.layout.activity_pay)
class PayActivity : HeBeiActivity() {
    lateinit var dialogExit: HintDialog1
    var payType = 0
    var payWayId = 0
    var orderId = -1
    var fromVipLife = false
    var fromRecharge = false

    /**
     * Position of the chosen red packet, taken from msg.arg1 and passed back as "pos" when the red
     * packet list is reopened.
     */
    private var currentSelect = -1
    var redPacket: MyPacket.Data.Result? = null
    var useRedPacket = false
    var redPacketSize = 0

    var priceForPay = ""

    var originPrice: String = ""
    /**
     * Price after the red packet discount; it stays at -1.0 until a packet is chosen.
     */
    var newPrice = -1.0

    var checkIndex = 0

    @Subscribe
    fun handle(msg: Message) {
        if (msg.what == CHECK_RED_PACKET) {
            useRedPacket = true
            redPacket = msg.obj as MyPacket.Data.Result
            // положить сюда позицию активной красной упаковки
            currentSelect = msg.arg1
            findViewById<ImageView>(R.id.ivRedPacket).hide()
            redPacket?.apply {
                findViewById<TextView>(R.id.tvRedPacket).color("#FF2626")
                    .text(when {
                        // Discount label: an order already at 0.01 shows no discount, and a packet
                        // smaller than the price shows its own value. Otherwise the label shows
                        // the price minus 0.01, so a price of 5 with a packet of 8 shows -¥4.99.
                        getD(originPrice) == 0.01 -> "-¥0"
                        getD(originPrice) > getD(price) -> "-¥${delZero(price)}"
                        else -> "-¥${BigDecimal(originPrice).subtract(BigDecimal(0.01)).toDouble()}"
                    })
                    .click {
                        startActivity<RedPacketActivity>("id" to this@apply.id, "isSelect" to true, "pos" to currentSelect)
                    }
            }
            findViewById<TextView>(R.id.btnPay).text = redPacket?.run {
                // The amount to pay never goes below 0.01. A price of 10 with a packet of 3 gives
                // 7, while a price of 5 with a packet of 5 leaves 0, so 0.01 is charged.
                newPrice = if (getD(originPrice) - getD(price) >= 0.01) {
                    BigDecimal(originPrice).subtract(BigDecimal(price)).toDouble()
                } else {
                    0.01
                }
                "确认支付（¥${delZero(getS(newPrice))}）"
            }
        } else if (msg.what == DONT_USE_RED_PACKET) {
            useRedPacket = false
            findViewById<ImageView>(R.id.ivRedPacket).show()
            findViewById<TextView>(R.id.tvRedPacket).apply {
                color("#303133")
                click {
                    startActivity<RedPacketActivity>("isSelect" to true, "notUse" to true)
                }
                text("$redPacketSize" + "个可用")
            }
            // The label falls back to the full price.
            findViewById<TextView>(R.id.btnPay).text =
                "确认支付（¥${delZero(originPrice)}）"
        }
    }


    companion object {
        const val FROM_TYPE_2 = "fromType"
        const val ID = "id"
        const val FROM_RIGHT = 1
        const val FROM_VIP = 2// 2 vip支付

        fun start(
            ctx: Context,
            id: Int,
            fromType: Int
        ) {
            ctx.startActivity(
                Intent(ctx, PayActivity::class.java)
                    .putExtra(ID, id)
                    .putExtra(FROM_TYPE_2, fromType)
            )
        }
    }

    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "支付"


        // Defaults to -1 when no id extra was passed.
        orderId = extraInt(ID to -1)
        SPUtils.putSP(this, "orderId", orderId)
        payType = extraInt(FROM_TYPE_2 to FROM_RIGHT)// 此处定义是哪边的支付

        fromVipLife = extraBool("fromVipLife" to false)
        fromRecharge = extraBool("fromRecharge" to false)
        // The saved payType is -1 for VIP life, -2 for recharge and otherwise the fromType extra,
        // so readers of the preference can tell the three sources apart.
        if (fromVipLife)
            SPUtils.putSP(this, "payType", -1)
        else if (fromRecharge)
            SPUtils.putSP(this, "payType", -2)
        else
            SPUtils.putSP(this, "payType", payType)


        if (fromVipLife || fromRecharge) {
            findViewById<LinearLayout>(R.id.llVipLifeNo).gone()
            findViewById<LinearLayout>(R.id.llVipLife).show()
            findViewById<ConstraintLayout>(R.id.viewHongBao).gone()
        }
        // FROM_VIP payments offer no red packets, so that section is hidden.
        if (payType == 2) {
            findViewById<ConstraintLayout>(R.id.viewHongBao).gone()
        }


        dialogExit = HintDialog1(this)//放弃支付提示
        findViewById<ImageView>(R.id.ivBack).click {
            showExitDialog()
        }

        if (!fromVipLife && !fromRecharge) {
            // Any fromType other than FROM_RIGHT is requested as FROM_VIP.
            Req.getPayInfo(if (payType == FROM_RIGHT) FROM_RIGHT else FROM_VIP, extraInt(ID to -1)) {
                startCountDown(it.data.payTime)
                findViewById<MoneyTextView>(R.id.tvPrice).text = "¥${delZero(it.data.price)}"
                findViewById<TextView>(R.id.tvName).text = it.data.itemName
                // Kept as the undiscounted base: handle subtracts the red packet from it and shows
                // it again on DONT_USE_RED_PACKET.
                originPrice = delZero(it.data.price)
                findViewById<TextView>(R.id.btnPay).apply {
                    text = "确认支付（¥${delZero(originPrice)}）"
                }
                // 插入数据
                doPaywayList(it.data.payways)

            }
        } else if (fromVipLife) {
            Req.dingDanXiangQing(getS(extraInt(ID to -1)), OrderDetailHandler(this))
        } else {
            Req.getRechargePayInfo(
                getS(extraInt(ID to -1)),
                PayInfoHandler(this)
            )
        }
        // Red packets are requested for every source, even when the red packet view has been
        // hidden.
        Req.getMyPacket(RedPacketHandler(this), true)

        findViewById<TextView>(R.id.btnPay).click(PayButtonClick(this))
    }

    fun startCountDown(payTime: Long) {
        // The pay time is wrapped in a mutable LongRef and handed to CountDownTask, which runs on
        // a new thread.
        Thread(CountDownTask(this, Ref.LongRef().apply { element = payTime })).start()
    }

    fun showExitDialog() {
        dialogExit.clickYes(
            if (payType == FROM_RIGHT && !fromVipLife && !fromRecharge) "是否取消支付"
            else "是否放弃订单？",
            ExitDialogConfirm(this)
        )
    }

    /**
     * The back key opens the exit dialog instead of closing the screen.
     */
    override fun onBackPressedSupport() {
        showExitDialog()
    }

    /** Leaves the screen once the exit dialog is confirmed (onBackPressedSupport would show it again). */
    fun leave() = super.onBackPressedSupport()

    // list
    fun doPaywayList(payWayList: List<Payway>) {
        // PaywayItemBinder gets the same list as the adapter, so row clicks can change the chosen
        // flags that the adapter displays.
        RVUtils(findViewById<RecyclerView>(R.id.rvPayWay))
            .rvAdapter(payWayList, PaywayItemBinder(this, payWayList), R.layout.item_pay_way)

    }

}
