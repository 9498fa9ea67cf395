/*
 * Handles taps on the pay button by branching on payActivity.payWayId. Way 1 only starts a
 * certificate lookup through Req.viewCertificateInfo1 with a ScorePayCertificationCheck. Ways 3, 6
 * and 2 each send a signed form POST and pass the reply to WxPayCallback, AliPayCallback or
 * CmbPayCallback. All three repeat the same steps: choose an endpoint from the order source, build
 * orderId and an optional welfareUserId, post START_PROGRESS, add token, signature and c/d/t/v
 * fields, and execute with 6-second timeouts. Any change to signing or shared fields must be made
 * in all three branches.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Message
import android.util.Log
import android.view.View
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import org.greenrobot.eventbus.EventBus

class PayButtonClick(val payActivity: PayActivity) : (View) -> (Unit) {

    override fun invoke(v: View) {
            // The when has no else branch, so any payWayId other than 1, 2, 3 or 6 makes the tap
            // do nothing.
            when (payActivity.payWayId) {
                1 -> {
                    Req.viewCertificateInfo1(ScorePayCertificationCheck(payActivity))
                }
                3 -> {
                    // fromVipLife wins over fromRecharge; payType matters only when neither flag
                    // is set, with 1 choosing the general order endpoint and any other value the
                    // vipCard endpoint.
                    val url = if (payActivity.fromVipLife) {
                        "/iceberg/app/throne/pay/wx"
                    } else if (payActivity.fromRecharge) {
                        "/iceberg/app/phoneBill/order/pay/wx"
                    } else {
                        if (payActivity.payType == 1) {
                            "/iceberg/order/app/pay/wx/param"
                        } else {
                            "/iceberg/order/app/vipCard/pay/wx/param"
                        }
                    }
                    // "dont_add" marks a parameter that is logged but not sent
                    val params = arrayOf(
                            "orderId" to payActivity.orderId.toString(),
                            "welfareUserId" to if (payActivity.useRedPacket) {
                                // If useRedPacket is true but redPacket is null, toString() on the
                                // null id gives the text "null", which is then sent as
                                // welfareUserId.
                                payActivity.redPacket?.id.toString()
                            } else {
                                "dont_add"
                            }
                    )
                    // time1 is passed to the callback as the start time of the request.
                    val time1 = System.currentTimeMillis()
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.START_PROGRESS
                    })
                    // The same time string is used for the t field and inside the Hb-sign hash, so
                    // both carry one value.
                    val time = System.currentTimeMillis().toString()
                    val builder = OkHttpUtils
                            .post()
                            .url(OK.doURL(URL.DN+url))

                    Log.d("OK_Result", "=========================START================================")
                    Log.d("OK_Result", URL.DN+url)

                    // A "dont_add" value is skipped when sending but still logged, so the log
                    // shows "welfareUserId, dont_add" when no red packet is used.
                    for (param in params) {
                        if (param.second != "dont_add")
                            builder.addParams(param.first, param.second)
                        Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
                    }
                    // The stored token is sent only when it is non-empty, both as a Bearer header
                    // and as a token field; the log line masks it.
                    val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                    if (token.isNotEmpty()) {
                        builder.addHeader("Authorization", "Bearer $token")
                        builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                        Log.d("OK_Result", "参数: token, ***")
                    }
                    // request signature: client id + timestamp + app version
                    val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.instance)}")

                    // Hb-sign is the MD5 of the client id, this request's time string and the app
                    // version name; all three are also sent as c, t and v.
                    builder.addHeader("Hb-sign", sign)
                    // d carries AppUtils.getIMEI(); these four fields are added after the loop, so
                    // they follow orderId and welfareUserId in the form.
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

                    // The request uses 6000 ms connect, read and write timeouts, and its reply
                    // goes to WxPayCallback together with url, time1 and the activity.
                    builder.build()
                            .connTimeOut(6000)
                            .readTimeOut(6000)
                            .writeTimeOut(6000)
                            .execute(WxPayCallback(true, true, url, time1, payActivity))

                }
                // This branch matches way 3 except for its endpoints and the reply going to
                // AliPayCallback.
                6 -> {
                    val url = if (payActivity.fromVipLife) {
                        "/iceberg/app/throne/pay/ali"
                    } else if (payActivity.fromRecharge) {
                        "/iceberg/app/phoneBill/order/pay/ali"
                    } else {
                        if (payActivity.payType == 1) {
                            "/iceberg/order/app/pay/ali"
                        } else {
                            "/iceberg/order/app/vipCard/pay/ali"
                        }
                    }
                    // orderId is converted with toString() here, while way 2 passes it through
                    // getS.
                    val params = arrayOf(
                            "orderId" to payActivity.orderId.toString(),
                            "welfareUserId" to if (payActivity.useRedPacket) {
                                payActivity.redPacket?.id.toString()
                            } else {
                                "dont_add"
                            }
                    )
                    val time1 = System.currentTimeMillis()
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.START_PROGRESS
                    })
                    val time = System.currentTimeMillis().toString()
                    val builder = OkHttpUtils
                            .post()
                            .url(OK.doURL(URL.DN+url))

                    Log.d("OK_Result", "=========================START================================")
                    Log.d("OK_Result", URL.DN+url)

                    for (param in params) {
                        if (param.second != "dont_add")
                            builder.addParams(param.first, param.second)
                        Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
                    }
                    // Token handling matches way 3: a header plus a form field, only when a token
                    // is stored.
                    val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                    if (token.isNotEmpty()) {
                        builder.addHeader("Authorization", "Bearer $token")
                        builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                        Log.d("OK_Result", "参数: token, ***")
                    }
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

                    // AliPayCallback receives the reply, with the same flags, url and start time
                    // as in way 3.
                    builder.build()
                            .connTimeOut(6000)
                            .readTimeOut(6000)
                            .writeTimeOut(6000)
                            .execute(AliPayCallback(true, true, url, time1, payActivity))

                }
                // Way 2 mirrors ways 3 and 6 but uses the cmb endpoints and CmbPayCallback.
                2 -> {
                    // Unlike the other branches, this one calls the activity's startProgressBar()
                    // as well as posting START_PROGRESS below.
                    payActivity.startProgressBar()
                    // Endpoint choice follows the same order: fromVipLife, then fromRecharge, then
                    // payType 1 versus any other value.
                    val url = if (payActivity.fromVipLife) {
                        "/iceberg/app/throne/pay/cmd"
                    } else if (payActivity.fromRecharge) {
                        "/iceberg/app/phoneBill/order/pay/cmb"
                    } else {
                        if (payActivity.payType == 1) {
                            "/iceberg/order/app/pay/cmb/param"
                        } else {
                            "/iceberg/order/app/vipCard/pay/cmb/param"
                        }
                    }
                    // orderId goes through payActivity.getS instead of toString(); welfareUserId
                    // follows the same red-packet rule as the other ways.
                    val params = arrayOf(
                            "orderId" to payActivity.getS(payActivity.orderId),
                            "welfareUserId" to if (payActivity.useRedPacket) {
                                payActivity.redPacket?.id.toString()
                            } else {
                                "dont_add"
                            }
                    )
                    val time1 = System.currentTimeMillis()
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.START_PROGRESS
                    })
                    val time = System.currentTimeMillis().toString()
                    val builder = OkHttpUtils
                            .post()
                            .url(OK.doURL(URL.DN+url))

                    Log.d("OK_Result", "=========================START================================")
                    Log.d("OK_Result", URL.DN+url)

                    // Params marked "dont_add" are logged but not sent, as in the other branches.
                    for (param in params) {
                        if (param.second != "dont_add")
                            builder.addParams(param.first, param.second)
                        Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
                    }
                    val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                    if (token.isNotEmpty()) {
                        builder.addHeader("Authorization", "Bearer $token")
                        builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                        Log.d("OK_Result", "参数: token, ***")
                    }
                    // The signature is built exactly as in ways 3 and 6, from the client id, the
                    // time string and the version name.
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

                    // CmbPayCallback gets the reply, with the same 6000 ms timeouts used in every
                    // branch.
                    builder.build()
                            .connTimeOut(6000)
                            .readTimeOut(6000)
                            .writeTimeOut(6000)
                            .execute(CmbPayCallback(true, true, url, time1, payActivity))

                }
            }
    }

}
