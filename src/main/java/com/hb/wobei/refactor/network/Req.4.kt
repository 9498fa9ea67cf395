package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import org.greenrobot.eventbus.EventBus

object Req {
    //验证支付密码
    fun validatePayPwd(password: String, callback: (ValidatePayPwd) -> Unit) {
        val mParams = arrayOf(
            "payPassword" to password
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/password/validate")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/account/cert/password/validate")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                // the pay password is never written to the log
                Log.d("OK_Result", "参数：${pair.first}, ${if (pair.first == "payPassword") "***" else pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(ValidatePayPwdPostCallback(true, false, "/account/cert/password/validate", reqTime, callback))
    }

    //获取河北币余额
    fun getHeBeiBalance(callback: (HeBeiBalance) -> Unit) {
        val mParams = arrayOf<Pair<String, String>>()

        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/score/total")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/score/total")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(HeBeiBalancePostCallback(true, true, "/bank/account/score/total", reqTime, callback))
    }

    //获取河北币明细
    fun getHeBeiDetail(pageNum: String = "1", callback: (HeBeiDetail) -> Unit) {
        val mParams = arrayOf(
            "pageNum" to pageNum
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/score/flow/page")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/score/flow/page")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(HeBeiDetailPostCallback(true, true, "/bank/account/score/flow/page", reqTime, callback))
    }

    //获取红包余额
    fun getPacketBalance(callback: (PacketBalance) -> Unit) {
        val mParams = arrayOf<Pair<String, String>>()

        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/total")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/total")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketBalancePostCallback(true, true, "/bank/account/money/total", reqTime, callback))
    }

    //获取红包流水
    fun getPacketFlowWater(pageNum: String = "1", callback: (PacketFlowWater) -> Unit) {
        val mParams = arrayOf(
            "pageNum" to pageNum
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/flow/page")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/flow/page")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketFlowWaterPostCallback(true, true, "/bank/account/money/flow/page", reqTime, callback))
    }

    //获取红包详情
    fun getPacketDetail(flowId: String, callback: (PacketDetail) -> Unit) {
        val mParams = arrayOf(
            "flowId" to flowId
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/detail")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/detail")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketDetailPostCallback(true, true, "/bank/account/money/detail", reqTime, callback))
    }

}
