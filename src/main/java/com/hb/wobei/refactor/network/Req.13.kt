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

class Req {

    fun sheng_Cheng_Ding_Dan_He_Bei(goodsId: String, addressId: String,
        orderId:String = "dont_add", payPwd: String = "dont_add",
        isMiGu: Boolean, goodsSplitId:String, remarks:String,
        callback:(Sheng_Cheng_Ding_Dan_He_Bei) -> Unit){

        val params = arrayOf(
            "goodsId" to goodsId,
                "orderId" to orderId,
                "payPwd" to payPwd,
                "addressId" to addressId,
                "channelType" to (if (isMiGu) "1" else "0"),
                "goodsSplitId" to goodsSplitId,
                "remarks" to remarks)

        val startTime = System.currentTimeMillis()
        var bus = EventBus.getDefault()
        var message = Message.obtain()
        message.what = MsgWhat.START_PROGRESS
        bus.post(message)

        val timestamp = System.currentTimeMillis().toString()

        val builder = OkHttpUtils
            .post()
            .url(OK.doURL(URL.DN + "/iceberg/goods/order/app/createOrder/score"))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/createOrder/score")
        for (param in params){
            // "dont_add" marks a parameter that is left out of the request
            if (param.second != "dont_add")
                builder.addParams(param.first, param.second)
            Log.d("OK_Result", "参数：" + param.first + ", " + (if (param.first == "payPwd") "***" else param.second))
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        val apiKey = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", apiKey)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + timestamp)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + apiKey)
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000)
            .execute(ShengChengDingDanHeBeiCallback(true,
                true,
                "/iceberg/goods/order/app/createOrder/score",
                startTime,
                callback))
    }

    fun getLimitCities(goodsId: String, callback: (LimitCity) -> Unit) {
        val params = arrayOf(
                "goodsId" to goodsId)

        val startTime = System.currentTimeMillis()
        var bus = EventBus.getDefault()
        var message = Message.obtain()
        message.what = MsgWhat.START_PROGRESS
        bus.post(message)

        val timestamp = System.currentTimeMillis().toString()

        val builder = OkHttpUtils
            .post()
            .url(OK.doURL(URL.DN + "/iceberg/goods/order/app/getLimitArea"))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/getLimitArea")
        for (param in params){
            if (param.second != "dont_add")
                builder.addParams(param.first, param.second)
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        val apiKey = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", apiKey)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + timestamp)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + apiKey)
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000)
            .execute(GetLimitCitiesCallback(true,
                true,
                "/iceberg/goods/order/app/getLimitArea",
                startTime,
                callback))
    }

    fun getHomeIcon(channelIdStr:String = "", callback:(HomeLabel) -> Unit){

        val params = arrayOf(
            "channelIdStr" to (if (channelIdStr.isEmpty()) "dont_add" else channelIdStr))

        val startTime = System.currentTimeMillis()
        var bus = EventBus.getDefault()
        var message = Message.obtain()
        message.what = MsgWhat.START_PROGRESS
        bus.post(message)

        val timestamp = System.currentTimeMillis().toString()

        val builder = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + "/iceberg/home/app/icon"))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/home/app/icon")
        for (param in params){
            if (param.second != "dont_add")
                builder.addParams(param.first, param.second)
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        val apiKey = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", apiKey)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + timestamp)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + apiKey)
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000)
                .execute(GetHomeIconCallback(true,
                        true,
                        "/iceberg/home/app/icon",
                        startTime,
                        callback))
    }

    fun getHotCities(callback:(HotCities) -> Unit){

        val params = arrayOf<Pair<String, String>>()

        val startTime = System.currentTimeMillis()
        var bus = EventBus.getDefault()
        var message = Message.obtain()
        message.what = MsgWhat.START_PROGRESS
        bus.post(message)

        val timestamp = System.currentTimeMillis().toString()

        val builder = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + "/iceberg/home/app/getHotCities"))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/home/app/getHotCities")
        for (param in params){
            if (param.second != "dont_add")
                builder.addParams(param.first, param.second)
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        val apiKey = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", apiKey)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + timestamp)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + apiKey)
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000)
                .execute(GetHotCitiesCallback(true,
                        true,
                        "/iceberg/home/app/getHotCities",
                        startTime,
                        callback))
    }

    fun tuiKuan(orderId:String, reason:String = "", callback: (BaseBean1) -> Unit) {

        val params = arrayOf(
            "orderId" to orderId,
            "applyDesc" to (if (reason.isEmpty()) "dont_add" else reason))

        val startTime = System.currentTimeMillis()
        var bus = EventBus.getDefault()
        var message = Message.obtain()
        message.what = MsgWhat.START_PROGRESS
        bus.post(message)

        val timestamp = System.currentTimeMillis().toString()

        val builder = OkHttpUtils
            .post()
            .url(OK.doURL(URL.DN + "/iceberg/goods/order/app/refund"))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/refund")
        for (param in params){
            if (param.second != "dont_add")
                builder.addParams(param.first, param.second)
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        val apiKey = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", apiKey)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + timestamp)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + apiKey)
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000)
            .execute(TuiKuanCallback(true,
                true,
                "/iceberg/goods/order/app/refund",
                startTime,
                callback))
    }

    enum class OrderState {
        ALL,
        DAI_FU_KUAN,
        DAI_FA_HUO,
        YI_WAN_CHENG,
        YI_SHI_XIAO,
        TUI_KUAN
    }
}
