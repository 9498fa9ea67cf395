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
    //获取订单详情
    fun getCardDetail(orderId: Int, callback: (CardDetail) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/order/app/detail?orderId=$orderId"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("orderId ", "$orderId")
        params.put("latitude", "${SPUtils.getSP(BaseApplication.getInstance(), "latitude", "")}")
        params.put("longitude", "${SPUtils.getSP(BaseApplication.getInstance(), "longitude", "")}")
        params.put("cityId", "${SPUtils.getSP(BaseApplication.getInstance(), "cityId", "")}")

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for (invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            val tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5(
            "HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance())
        )
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = CardDetailCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    //获取支付信息
    fun getPayInfo(payType: Int, orderId: Int, callback: (PayInfo) -> Unit) {

        val host = URL.DN                                   //域名
        var path = "/iceberg/order/app/pay/info"
        if (payType != 1) {
            path =  "/iceberg/order/app/vipCard/pay/info"
        }
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put(if (payType == 1) "orderId" else "vipCardOrderId", orderId.toString())

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for (invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            val tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5(
            "HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance())
        )
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = PayInfoCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    //版本更新
    fun getVersionUpdate(callback: (VersionInfo) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/version/check"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()

        val startTime = System.currentTimeMillis()

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for(invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            var tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance()))
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = VersionUpdateCallback(false, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    // 特权页面
    fun teQuanYouDaoGouMaiYe(id: String, callback: (TeQuanYouDaoGouMaiYe) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/throne/buyPage"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("id", id)

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for(invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            var tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance()))
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = TeQuanYouDaoGouMaiYeCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    // 立即购买特权
    fun liJiGouMaiTeQuan(orderId: String, callback: (BaseBean1) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/throne/buyThrone"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("orderId", orderId)

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for (invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            val tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance()))
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = LiJiGouMaiTeQuanCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    //特权购买
    fun teQuanGouMai(throneId: String, throneComboId: String, isBuyVip: Boolean, callback: (TeQuanGouMai) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/throne/createThroneOrder?throneId=$throneId"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("throneComboId", throneComboId)
        params.put("isBuyVip", if (isBuyVip) "1" else "2")

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        val timestamp = System.currentTimeMillis()
        val builder = OkHttpUtils.post().url(url)
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", host + path)
        for(invocation in params) {
            if (invocation.value != "dont_add") {
                builder.addParams(invocation.key, invocation.value)
            }
            Log.d("OK_Result", "参数：" + invocation.key + ", " + invocation.value)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()   //token
        if (token.length > 0) {
            var tokenValue = "Bearer " + token                   //token
            builder.addHeader("Authorization", tokenValue)             //token头
            builder.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())//token参数
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.getInstance()))
        builder.addHeader("Hb-sign", sign)                                         //签名头
        builder.addParams("c", "HB_ANDROID_USER")                               //平台参数
        builder.addParams("d", AppUtils.getIMEI())                                      //设备参数
        builder.addParams("t", "$timestamp")                                 //时间戳参数
        builder.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))     //版本参数
        Log.d("OK_Result", "参数: c, " + "HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + "$timestamp")
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        val callResult = TeQuanGouMaiCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

}
