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

    fun duiHuanQuanYiKaQuan(throneId : String, itemId : String,
                            callback : (BaseBean3) -> Unit) {
        val params = arrayOf(
            Pair("throneId", throneId)
            ,Pair("itemId", itemId)
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/exchange"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/exchange")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(DuiHuanQuanYiKaQuanPostCallback(true, true, "/iceberg/app/throne/exchange", requestTime, callback))
    }
    fun dingDanXiangQing(orderId : String,
                            callback : (DingDanXiangQing) -> Unit) {
        val params = arrayOf(
            Pair("orderId", orderId)
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/getThroneOrderDetail"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/getThroneOrderDetail")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(DingDanXiangQingPostCallback(true, true, "/iceberg/app/throne/getThroneOrderDetail", requestTime, callback))
    }
    fun getTopButton(
                            callback : (TopButton) -> Unit) {
        val params = arrayOf<Pair<String, String>>(
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/getTopButton"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/getTopButton")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(GetTopButtonPostCallback(true, true, "/iceberg/app/throne/getTopButton", requestTime, callback))
    }
    fun woDeDuiHuanQuan(status : Int, pageNum : Int,
                            callback : (WoDeDuiHuanQuan) -> Unit) {
        val params = arrayOf(
        Pair("status", status.toString())
        ,Pair("pageNum", pageNum.toString())
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/mine/getMyThroneCombo"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/mine/getMyThroneCombo")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(WoDeDuiHuanQuanPostCallback(true, true, "/iceberg/app/throne/mine/getMyThroneCombo", requestTime, callback))
    }
    fun duiYingTeQuanLieBiao(throneId : Int, pageNum : Int,
                        callback : (DuiYingTeQuanLieBiao) -> Unit) {
        val params = arrayOf(
        Pair("throneId", throneId.toString())
        ,Pair("pageNum", pageNum.toString())
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/mine/getThroneList"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/mine/getThroneList")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(DuiYingTeQuanLieBiaoPostCallback(true, true, "/iceberg/app/throne/mine/getThroneList", requestTime, callback))
    }
    fun teQuanFenYe(throneId : Int, pageNum : Int,
                        callback : (TeQuanFenYe) -> Unit) {
        val params = arrayOf(
        Pair("throneId", throneId.toString())
        ,Pair("pageNum", pageNum.toString())
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val str_time = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + "/iceberg/app/throne/page"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/throne/page")
        for (param in params) {
            if (param.second != "dont_add") {
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val str_sign = MD5Utils.md5("HB_ANDROID_USER$str_time${AppUtils.versionName(BaseApplication.getInstance())}")
        builder.addHeader("Hb-sign", str_sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", str_time)
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $str_time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
        Log.d("OK_Result", "请求头: Hb-sign, $str_sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(TeQuanFenYePostCallback(true, true, "/iceberg/app/throne/page", requestTime, callback))
    }
}
