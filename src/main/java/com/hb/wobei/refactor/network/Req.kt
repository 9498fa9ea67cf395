package com.hb.wobei.refactor.network

import android.os.Environment
import android.os.Message
import android.util.Log
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

object Req {



    inline fun postFile(filePath: String, noinline uploaded: () -> Unit) {

        val t = System.currentTimeMillis().toString()

        val file = File(Environment.getExternalStorageDirectory(), filePath)

        OkHttpUtils.post()
                .addFile("file", "header.jpg", file)
                .url(URL.DN + "/cargo/image/upload?c=HB_ANDROID_USER&v=" + AppUtils.versionName(BaseApplication.instance) + "&t=" + t + "&d=" + AppUtils.getIMEI())
                .params(mapOf("c" to "HB_ANDROID_USER", "v" to AppUtils.versionName(BaseApplication.instance), "t" to t, "d" to AppUtils.getIMEI()))
                .headers(mapOf("Hb-sign" to MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))))
                .build()
                .execute(object : PostFileCallback(uploaded, file) {})
    }

    //获取优惠券活动页
    inline fun getCardVoucherWelfareDialog(crossinline callback: (VoucherWelfare?) -> Unit) {

        val url = "/iceberg/app/welfare/getUserWelfare"
        val params = arrayOf<Pair<String, String>>()
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })

        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        oKHttpUtils.addHeader("Hb-sign", sign)
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)

        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(object : WelfareDialogCallback(true, true, "/iceberg/app/welfare/getUserWelfare", startTime, callback) {})
    }

    //获取我的优惠券列表
    inline fun getMyPacket(crossinline callback: (MyPacket?) -> Unit, isAll: Boolean = true, pageNum: String = "1", pageSize: String = "20") {

        val url = "/iceberg/app/welfare/myRedPacket"
        val params = arrayOf(
                "allOrHistory" to if (isAll) "1" else "2",
                "pageNum" to pageNum,
                "pageSize" to pageSize
        )
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })

        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        oKHttpUtils.addHeader("Hb-sign", sign)
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)

        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(object : MyPacketCallback(true, true, "/iceberg/app/welfare/myRedPacket", startTime, callback) {})
    }

    //领取卡券
    inline fun receiveVoucherWelfare(crossinline callback: (BaseBean1?) -> Unit, welfareConfigId: String, welfareId: String) {

        val url = "/iceberg/app/welfare/receiveWelfare?welfareConfigId=$welfareConfigId&welfareIds=$welfareId"
        val params = arrayOf<Pair<String, String>>()
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })

        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        oKHttpUtils.addHeader("Hb-sign", sign)
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)

        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(object : ReceiveVoucherCallback(true, true, url, startTime, callback) {})
    }

    //领取卡券-多张
    inline fun receiveMultiVoucherWelfare(crossinline callback: (BaseBean1?) -> Unit, it: VoucherWelfare, index: Int) {

        val url = StringBuilder("/iceberg/app/welfare/receiveWelfare?welfareConfigId=${it.data[index].id}")
        for (fare in it.data[index].welfareDetailVoList) {
            url.append("&welfareIds=${fare.id}")
        }

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url.toString()))

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
        }

        val t = System.currentTimeMillis().toString()

        oKHttpUtils.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance)))
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        oKHttpUtils.build()
                .execute(object : ReceiveMultiVoucherCallback(callback) {})
    }

    //获取VIP购买页面
    inline fun getVipPurchasePage(isRenew: Boolean, crossinline callback: (VipPurchase?) -> Unit) {

        val url = "/iceberg/app/buyPage/page"
        val params = arrayOf("configType" to if (isRenew) "2" else "1")
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })

        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        oKHttpUtils.addHeader("Hb-sign", sign)
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)

        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(object : VipPurchaseCallback(true, true, "/iceberg/app/buyPage/page", startTime, callback) {})
    }

    //热搜词查询
    inline fun getSearchWord(crossinline callback: (SearchWord) -> Unit) {

        val url = "/iceberg/app/search/getSearchWord"
        val params = arrayOf("port" to "2")
        val startTime = System.currentTimeMillis()

        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        oKHttpUtils.addHeader("Hb-sign", sign)
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)

        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(object : SearchWordCallback(false, true, "/iceberg/app/search/getSearchWord", startTime, callback) {})
    }

}
