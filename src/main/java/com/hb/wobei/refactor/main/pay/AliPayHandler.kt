/*
 * Reacts to the result message of an Alipay payment and sends the user to the screens that fit
 * where the payment started. The constructor fixes the order id and the origin type.
 * `handleMessage` takes a message whose `what` is `SDK_PAY_FLAG` and wraps its map in `PayResult`.
 * On status "9000" it closes or opens activities for each `FROM_TYPE`; otherwise only
 * `VIP_SHOP_BUY_PRODUCT` reopens the order detail as awaiting payment. `startWithExtras` builds
 * the intent for the two branches that open a new screen.
 */
package com.hb.wobei.refactor.main.pay

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity
import com.hb.wobei.refactor.main.home.vip_shop.order.PayResult
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseInterface
import com.alverel.common.persistence.SPUtils
import java.io.Serializable
import java.lang.ref.WeakReference

class AliPayHandler(ctx: Context, val orderId: String, val type: FROM_TYPE) : Handler(), BaseInterface {
    enum class FROM_TYPE{
        VIP_SHOP_BUY_PRODUCT,//vip_shop 点击支付按钮
        VIP_SHOP_MY_ORDER,//vip_shop 我的订单
        RECHARGE,//充值
        BUY_VIP,//购买vip
        BUY_RIGHT,//购买会员权益卡
        VIP_LIFE
    }

    /**
     * Held weakly so a pending message does not keep the activity alive, but the context must
     * still exist when the message is handled.
     */
    val contextWR = WeakReference<Context>(ctx)
    override fun handleMessage(msg: Message?) {
        // Throws `NullPointerException` if the context has already been collected.
        val context = contextWR.get()!!
        // A null message or any other `what` value falls through and does nothing.
        when (msg?.what) {
            SDK_PAY_FLAG -> {
                // Unchecked cast: the sender must put a `Map<String, String>` in `obj`, or a
                // `ClassCastException` is thrown here.
                val resultInfo = msg.obj as Map<String, String>;
                val resultItem = PayResult(resultInfo)
                val resultStatus = resultItem.getResultStatus()
                // `TextUtils.equals` tolerates a null status, which then takes the failure branch
                // like any code other than "9000".
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Closes any open order detail first, so the one opened below does not stack
                    // on top of an old one.
                    AbstractActivity.finishActivityByName("OrderDetailActivity")
                    when (type) {
                        FROM_TYPE.VIP_SHOP_BUY_PRODUCT -> {
                            OrderDetailActivity.go(context, orderId, OrderDetailActivity.ORDER_TAG.DAI_FA_HUO, true)
                        }
                        FROM_TYPE.VIP_SHOP_MY_ORDER -> {
                            OrderDetailActivity.go(context, orderId, OrderDetailActivity.ORDER_TAG.DAI_FA_HUO, false)
                            bp {
                                m.w(342)
                            }
                        }
                        FROM_TYPE.RECHARGE -> {
                            AbstractActivity.finishAllActivitiesExcept("HomeActivity")
                        }
                        FROM_TYPE.BUY_VIP -> {
                            // The result depends on whether `RightDetailActivity` is still in the
                            // activity stack.
                            if(AbstractActivity.containActivity("RightDetailActivity")) {
                                AbstractActivity.finishAllActivitiesExcept("HomeActivity")
                                // Requires the context to be an `AbstractActivity`, otherwise a
                                // `ClassCastException` is thrown.
                                val activity = context as AbstractActivity
                                activity.startWithExtras(RightDetailActivity::class.java,
                                    "id" to getS(SPUtils.getSP(context, "currentOrderId", "-1")))
                            }else{
                                AbstractActivity.finishActivityByName("PayActivity", "BuyVipActivity")
                            }
                        }
                        FROM_TYPE.BUY_RIGHT -> {
                            val activity = context as AbstractActivity
                            // The id comes from the stored "orderId" preference (default -1), not
                            // from the constructor's `orderId`.
                            activity.startWithExtras(CardDetailActivity::class.java,
                                "id" to getI(getS(SPUtils.getSP(context, "orderId", -1))),
                                "first" to true)
                            // The new screen is started before the payment screens are closed.
                            AbstractActivity.finishActivityByName("PayActivity", "RightDetailActivity")
                        }
                        FROM_TYPE.VIP_LIFE -> {
                            AbstractActivity.finishActivityByName("PayActivity", "RightVipActivity")
                        }
                    }
                }else{//支付失败
                    // Only a product purchase reacts to failure; every other origin leaves the
                    // screens as they are.
                    when(type){
                        FROM_TYPE.VIP_SHOP_BUY_PRODUCT -> {
                            OrderDetailActivity.go(context, orderId, OrderDetailActivity.ORDER_TAG.DAI_FU_KUAN, true)
                        }
                        else -> {}
                    }
                }

            }
        }
    }

    // Starts the given activity, putting each pair into the intent as an extra of its own type
    private fun AbstractActivity.startWithExtras(cls: Class<*>, vararg pairs: Pair<String, Any>) {
        val anim = 0 to 0
        val intent = Intent(this, cls)
        for (pair in pairs) {
            // Checks run in order, so a `String`, though also `Serializable`, takes the first
            // branch; a value matching no branch adds no extra but is still logged.
            when (val second = pair.second) {
                is String -> intent.putExtra(pair.first, second.toString())
                is Int -> intent.putExtra(pair.first, second)
                is Boolean -> intent.putExtra(pair.first, second)
                is Double -> intent.putExtra(pair.first, second)
                is Serializable -> intent.putExtra(pair.first, second)
                is Parcelable -> intent.putExtra(pair.first, second)
            }
            Log.d("T_BUNDLE", pair.first + " " + pair.second)
        }
        startActivity(intent)
        if (anim != 0 to 0) {
            overridePendingTransition(anim.first, anim.second)
        }
    }

    companion object{
        /**
         * Senders must set `msg.what` to this value for the handler to act.
         */
        const val SDK_PAY_FLAG = 1
    }
}
