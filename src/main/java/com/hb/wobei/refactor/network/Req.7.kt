package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import org.greenrobot.eventbus.EventBus

object Req {
    /**
     * 取消订单
     */
    fun dingDanQuXiao(
        orderId: String,
        callback: ((result: BaseBean1) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "orderId" to orderId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/throne/throneCancel"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/throne/throneCancel"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                DingDanQuXiaoCallback(
                    ignoreError = true,
                    showToast = true,
                    url = "/iceberg/app/throne/throneCancel",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 券码兑换
     */
    fun quanMaDuiHuan(
        code: String,
        callback: ((result: QuanMaDuiHuan) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "code" to code
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/ticket/app/coupon/exchange"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/ticket/app/coupon/exchange"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                QuanMaDuiHuanCallback(
                    ignoreError = true,
                    showToast = false,
                    url = "/iceberg/ticket/app/coupon/exchange",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 检查话费充值的tab
     */
    fun checkTheCallRechargeTAB(
        callback: ((result: RechargeTAB) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(

            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/phoneBill/app/tab"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/phoneBill/app/tab"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CheckTheCallRechargeTABCallback(
                    ignoreError = true,
                    showToast = true,
                    url = "/iceberg/phoneBill/app/tab",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 取消充值订单
     */
    fun cancelRecharge(
        orderId: Int,
        callback: ((result: BaseBean1) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(

            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/cancel"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/cancel"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CancelRechargeCallback(
                    ignoreError = true,
                    showToast = true,
                    url = "/iceberg/app/phoneBill/order/cancel",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 创建充值订单
     */
    fun createRechargeOrder(
        phoneNum: String,
        phoneBillId: String,
        callback: ((result: RechargeOrder) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "phoneNum" to phoneNum,
                "phoneBillId" to phoneBillId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/create"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/create"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CreateRechargeOrderCallback(
                    ignoreError = true,
                    showToast = true,
                    url = "/iceberg/app/phoneBill/order/create",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 获取话费充值支付信息
     */
    fun getRechargePayInfo(
        orderId: String,
        callback: ((result: PayInfo) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "orderId" to orderId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/pay/info"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/pay/info"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                GetRechargePayInfoCallback(
                    ignoreError = true,
                    showToast = true,
                    url = "/iceberg/app/phoneBill/order/pay/info",
                    startTimeMillis = startTimeMillis,
                    callback = callback
                )
            )
    }
}
