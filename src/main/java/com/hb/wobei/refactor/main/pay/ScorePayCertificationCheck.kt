/*
 * Routes a points payment once certification info arrives. If certification or payment-password
 * setup is needed, it opens that screen and stops. Otherwise it asks for the payment password and
 * validates it with one request. Only after validation succeeds does it post a second request to a
 * pay endpoint chosen from the activity's flags. The post callback then closes or opens screens
 * based on the same flags, and a failed validation offers re-entry.
 */
package com.hb.wobei.refactor.main.pay

import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.dialog.PasswordReInputDialog
import com.hb.wobei.refactor.dialog.PayPwdInputDialog
import com.hb.wobei.refactor.main.login.certification.CertificationActivity
import com.hb.wobei.refactor.main.login.certification.SetPayPwdActivity
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.network.BaseBean1
import com.hb.wobei.refactor.network.CertificateInfo
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.AbstractActivity
import com.alverel.common.persistence.SPUtils

/**
 * Acts as a one-argument function, so it can be passed wherever a CertificateInfo callback is
 * expected; it keeps the PayActivity whose flags and navigation it uses.
 */
internal class ScorePayCertificationCheck(private val activity: PayActivity) :
        Function1<@ParameterName(name = "it") CertificateInfo, Unit> {
    override fun invoke(it: CertificateInfo) {
        // certStatus is checked before payPwdStatus, so when both are 2 only the certification
        // screen opens.
        if (it.data.certStatus == 2) {
            activity.startActivity<CertificationActivity>()
        } else if (it.data.payPwdStatus == 2) {
            activity.startActivity<SetPayPwdActivity>()
        } else {
            val dialogPwd = PayPwdInputDialog(activity)
            // The dialog is not dismissed here; only the pay request's callback dismisses it, so
            // after a failed validation it stays open for re-entry.
            dialogPwd.show {
                dialog, password ->
                Req.validatePayPwd(password) {
                    if (it.success) {
                        // the pay endpoint depends on where the payment was started from
                        var url = "/iceberg/order/app/vipCard/pay/score"
                        // Flags are tested in priority order: fromVipLife, then fromRecharge, then
                        // payType 1, with the vipCard path as default; e.g. fromRecharge true with
                        // payType 1 posts to the phoneBill path.
                        if (activity.fromVipLife) {
                            url = "/iceberg/app/throne/pay/score"
                        }else if (activity.fromRecharge) {
                            url = "/iceberg/app/phoneBill/order/pay/score"
                        }else if (activity.payType == 1) {
                            url = "/iceberg/order/app/pay/score"
                        }
                        OK.post<BaseBean1>(url, "orderId" to "${activity.orderId}", "payPwd" to password) {
                            dialog.dismiss()
                            activity.busPost {
                                activity.w(activity.msg, MsgWhat.UPDATE_ME_INFO)
                            }
                            // The branches repeat the endpoint choice's order, so each result
                            // handling matches the endpoint that was called.
                            if (activity.fromVipLife) {
                                with(activity) { "支付成功".toast() }
                                AbstractActivity.finishActivityByName("RightVipActivity")
                                activity.bp {
                                    activity.w(activity.m, activity.NEED_FIRST_REQ)
                                }
                                activity.finish()
                            }
                            else if (activity.fromRecharge) {
                                with(activity) { "充值成功".toast() }
                                AbstractActivity.finishAllActivitiesExcept("HomeActivity", "Home1Activity")
                            }
                            else if (activity.payType == 1) {
                                with(activity) { "支付成功".toast() }
                                activity.startActivity<CardDetailActivity>(
                                        "first" to true,
                                        "id" to activity.orderId
                                )
                                activity.finish()
                            } else if (AbstractActivity.containActivity("RightDetailActivity")) {
                                activity.finish()
                                AbstractActivity.finishAllActivitiesExcept("HomeActivity", "Home1Activity")
                                // The id comes from the "currentOrderId" preference, defaulting to
                                // "-1", not from activity.orderId.
                                activity.startActivity<RightDetailActivity>(
                                        "id" to SPUtils.getSP(activity, "currentOrderId", "-1").toString()
                                )
                            } else {
                                AbstractActivity.finishActivityByName("BuyVipActivity")
                                activity.finish()
                            }
                        }

                    }else{
                        // On failed validation the server message is shown; re-input clears the
                        // password dialog and reopens the keyboard after a 200 delay.
                        val passwordReInputDialog = PasswordReInputDialog(activity)
                        passwordReInputDialog.clickReInput {
                            dialogPwd.clear()
                            activity.run { activity.openKeyboardDelay(200) }
                        }.content(it.msg).btn("确定")

                    }

                }
            }
        }
    }
}
