/*
 * Payment entry point, run after the delivery-region limit lookup. It blocks the order if the
 * saved address is in a restricted province or city; otherwise it dispatches to the chosen payment
 * method. Each method's server confirmation is routed to its own handler, which receives this
 * object to reach the activity.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.refactor.dialog.PayPwdInputDialog
import com.hb.wobei.refactor.network.LimitCity
import com.hb.wobei.refactor.network.Req

class PayWayHandler(val activity: OrderDetailActivity, private val paywayId: Int) :
    (LimitCity) -> Unit {
    override fun invoke(it: LimitCity) {
        // `getPCAID` is split on `-`: part 0 is matched against province keys and part 1 against
        // city keys. For example, "A-B-C" checks province "A", then city "B". The check is skipped
        // when there is no saved ID or no limit data.
        if (activity.getPCAID(activity).isNotEmpty() && it.data != null) {
            if (it.data.province != null && it.data.province.keys.contains(
                    activity.getPCAID(activity).split("-")[0]
                )
            ) {
                activity.showLimitDialog()
                return
            }
            if (it.data.city != null && it.data.city.keys.contains(
                    activity.getPCAID(activity).split("-")[1]
                )
            ) {
                activity.showLimitDialog()
                return
            }
        }
        // Way 1 is the balance password flow, 2 the CMB app or H5 flow, 3 WeChat Pay, and 6
        // Alipay. Any other id does nothing.
        when (paywayId) {
            1 -> {
                val inputDialog = PayPwdInputDialog(activity)
                inputDialog.show(PayPasswordHandler(this, inputDialog))
            }
            2 -> Req.que_ren_zhi_fu_zhao_hang(
                activity.orderId,
                activity.getAddressId(activity),
                activity.goodsId
            ) { result -> ZhaoHangPayHandler(this)(result) }
            3 -> Req.que_ren_zhi_fu_wei_xin(
                activity.orderId,
                activity.getAddressId(activity),
                activity.goodsId
            ) { result -> WeixinPayHandler(this)(result) }
            6 -> Req.que_ren_zhi_fu_zhi_fu_bao(
                activity.orderId,
                activity.getAddressId(activity),
                activity.goodsId
            ) { result -> AliPayResultHandler(this)(result) }
        }
    }
}
