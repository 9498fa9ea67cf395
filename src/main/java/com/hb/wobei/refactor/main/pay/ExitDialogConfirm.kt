/*
 * Runs when the user confirms leaving the pay screen. Orders with payType 1 that come from neither
 * VIP life nor recharge leave at once; all other orders first ask the server to cancel. For those
 * it picks the cancel endpoint, posts START_PROGRESS and builds a signed form POST with the order
 * id, token and c/d/t/v fields. The reply goes to ExitCancelCallback, which leaves only if the
 * server does not report failure.
 */
package com.hb.wobei.refactor.main.pay

import android.util.Log
import android.os.Message
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import org.greenrobot.eventbus.EventBus

class ExitDialogConfirm(val payActivity: PayActivity) : () -> Unit {
    override fun invoke() {
        // payType keeps 1 for privilege and phone-bill orders, which are cancelled like VIP orders
        if (payActivity.payType == 1 && !payActivity.fromVipLife && !payActivity.fromRecharge) {
            payActivity.leave()
        } else {
            // fromVipLife is checked first, so an activity with both flags set uses the VIP-life
            // cancel endpoint.
            val url = if (payActivity.fromVipLife) {
                "/iceberg/app/throne/throneCancel"
            } else if (payActivity.fromRecharge) {
                "/iceberg/app/phoneBill/order/cancel"
            } else {
                "/iceberg/order/app/vipCard/cancel"
            }

            // The id comes from the intent extra "id"; when that extra is missing, -1 is passed
            // through getS and sent as the order id.
            val params = arrayOf(
                    "orderId" to payActivity.getS(payActivity.extraInt(payActivity, "id" to -1))
            )

            val time1 = System.currentTimeMillis()
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.START_PROGRESS
            })
            // One timestamp string feeds both the t field and the signature below, so the two
            // always carry the same value.
            val time = System.currentTimeMillis().toString()
            val builder = OkHttpUtils
                    .post()
                    .url(OK.doURL(URL.DN+url))

            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN+url)

            // "dont_add" marks a parameter that is logged but not sent
            for (param in params) {
                if (param.second != "dont_add")
                    builder.addParams(param.first, param.second)
                Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
            }
            // The token is sent twice, as a Bearer header and as a form field, and only when it is
            // non-empty; the log masks it.
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $token")
                builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                Log.d("OK_Result", "参数: token, ***")
            }
            // request signature: client id + timestamp + app version
            val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.instance)}")

            builder.addHeader("Hb-sign", sign)
            builder.addParams(
                    "c", "HB_ANDROID_USER").addParams(
                    "d", AppUtils.getIMEI()).addParams(
                    "t", time).addParams(
                    "v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $time")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            // Both true flags make the callback stop the progress posted above and toast server
            // failures.
            builder.build()
                    .connTimeOut(6000)
                    .readTimeOut(6000)
                    .writeTimeOut(6000)
                    .execute(ExitCancelCallback(true, true, url, time1, this))
        }

    }

}
