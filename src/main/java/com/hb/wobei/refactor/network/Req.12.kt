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

// Order detail request and the payment confirmation requests
// (China Merchants Bank, Alipay, score and WeChat).
class Req{

    fun ding_dan_xiang_qing(orderId:String,callback: (DingDanDetail) -> Unit) {
        val url = "/iceberg/goods/order/app/order/detail"
        val p = arrayOf("orderId" to orderId)
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            this.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()

        var requestCall = OkHttpUtils.post().url(OK.doURL("${URL.DN}${url}"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN}${url}")
        for (pp in p) {
            // "dont_add" marks a parameter that is only logged, not sent
            if (pp.second != "dont_add") {
                requestCall.addParams(pp.first, pp.second)
            }
            Log.d("OK_Result", "参数：" + pp.first + ", " + pp.second)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            requestCall.addHeader("Authorization", "Bearer $token")

            requestCall.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***" )
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.getInstance()))
        requestCall.addHeader("Hb-sign", sign)
        requestCall.addParams("c", "HB_ANDROID_USER")
        requestCall.addParams("d", AppUtils.getIMEI())
        requestCall.addParams("t", t)
        requestCall.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER" )
        Log.d("OK_Result", "参数: d, "+ AppUtils.getIMEI() )
        Log.d("OK_Result", "参数: t, "+ t )
        Log.d("OK_Result", "参数: v, "+ AppUtils.versionName(BaseApplication.getInstance()) )

        Log.d("OK_Result", "请求头: Hb-sign, "+ sign )

        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(DingDanXiangQingPostCallback(needLogin = true,needTimeOut = true,url= url,time = time, callback = callback))
    }

    fun que_ren_zhi_fu_zhao_hang(orderId: String,addressId: String,goodsId: String,isMiGu : Boolean = false, goodsSplitId: String = "", remarks: String = "",
                                 callback: (QueRenZhiFuZhaoHang) -> Unit) {
        val url = "/iceberg/goods/order/app/pay/cmd"
        val p = arrayOf("addressId" to addressId, "goodsId" to goodsId,
               "orderId" to orderId,"channelType" to (if (isMiGu) "1" else "0"),"goodsSplitId" to goodsSplitId,"remarks" to remarks)
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            this.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()

        var requestCall = OkHttpUtils.post().url(OK.doURL("${URL.DN}${url}"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN}${url}")
        for (pp in p) {
            if (pp.second != "dont_add") {
                requestCall.addParams(pp.first, pp.second)
            }
            Log.d("OK_Result", "参数：" + pp.first + ", " + pp.second)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            requestCall.addHeader("Authorization", "Bearer $token")

            requestCall.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***" )
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.getInstance()))
        requestCall.addHeader("Hb-sign", sign)
        requestCall.addParams("c", "HB_ANDROID_USER")
        requestCall.addParams("d", AppUtils.getIMEI())
        requestCall.addParams("t", t)
        requestCall.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER" )
        Log.d("OK_Result", "参数: d, "+ AppUtils.getIMEI() )
        Log.d("OK_Result", "参数: t, "+ t )
        Log.d("OK_Result", "参数: v, "+ AppUtils.versionName(BaseApplication.getInstance()) )

        Log.d("OK_Result", "请求头: Hb-sign, "+ sign )

        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(QueRenZhiFuZhaoHangPostCallback(needLogin = true,needTimeOut = true,url= url,time = time, callback = callback))
    }

    fun que_ren_zhi_fu_zhi_fu_bao(orderId: String, addressId:String,goodsId:String,isMiGu : Boolean = false, goodsSplitId: String = "",remarks: String = "",
                callback: (AliPay) -> Unit) {
        val url = "/iceberg/goods/order/app/pay/ali"
        val p = arrayOf("addressId" to addressId, "goodsId" to goodsId,
               "orderId" to orderId,"channelType" to (if (isMiGu) "1" else "0"),"goodsSplitId" to goodsSplitId,"remarks" to remarks)
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            this.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()

        var requestCall = OkHttpUtils.post().url(OK.doURL("${URL.DN}${url}"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN}${url}")
        for (pp in p) {
            if (pp.second != "dont_add") {
                requestCall.addParams(pp.first, pp.second)
            }
            Log.d("OK_Result", "参数：" + pp.first + ", " + pp.second)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            requestCall.addHeader("Authorization", "Bearer $token")

            requestCall.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***" )
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.getInstance()))
        requestCall.addHeader("Hb-sign", sign)
        requestCall.addParams("c", "HB_ANDROID_USER")
        requestCall.addParams("d", AppUtils.getIMEI())
        requestCall.addParams("t", t)
        requestCall.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER" )
        Log.d("OK_Result", "参数: d, "+ AppUtils.getIMEI() )
        Log.d("OK_Result", "参数: t, "+ t )
        Log.d("OK_Result", "参数: v, "+ AppUtils.versionName(BaseApplication.getInstance()) )

        Log.d("OK_Result", "请求头: Hb-sign, "+ sign )

        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(AlipayPostCallback(needLogin = true,needTimeOut = true,url= url,time = time, callback = callback))
    }

    fun que_ren_zhi_fu_he_bei(orderId:String, addressId:String,goodsId:String,payPwd:String,
                              callback: (BaseBean3) -> Unit) {
        val url = "/iceberg/goods/order/app/pay/score"
        val p = arrayOf("addressId" to addressId, "goodsId" to goodsId,
                "payPwd" to payPwd,"orderId" to orderId)
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            this.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()

        var requestCall = OkHttpUtils.post().url(OK.doURL("${URL.DN}${url}"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN}${url}")
        for (pp in p) {
            if (pp.second != "dont_add") {
                requestCall.addParams(pp.first, pp.second)
            }
            Log.d("OK_Result", "参数：" + pp.first + ", " + (if (pp.first == "payPwd") "***" else pp.second))
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            requestCall.addHeader("Authorization", "Bearer $token")

            requestCall.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***" )
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.getInstance()))
        requestCall.addHeader("Hb-sign", sign)
        requestCall.addParams("c", "HB_ANDROID_USER")
        requestCall.addParams("d", AppUtils.getIMEI())
        requestCall.addParams("t", t)
        requestCall.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER" )
        Log.d("OK_Result", "参数: d, "+ AppUtils.getIMEI() )
        Log.d("OK_Result", "参数: t, "+ t )
        Log.d("OK_Result", "参数: v, "+ AppUtils.versionName(BaseApplication.getInstance()) )

        Log.d("OK_Result", "请求头: Hb-sign, "+ sign )

        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(ScorePayPostCallback(needLogin = true,needTimeOut = false,url= url,time = time, callback = callback))
    }

    fun que_ren_zhi_fu_wei_xin(orderId: String,addressId: String,goodsId: String,isMiGu : Boolean = false, goodsSplitId: String = "",remarks: String = "",
                         callback: (QueRenZhiFuWeiXin) -> Unit) {
        val url = "/iceberg/goods/order/app/pay/wx"
        val p = arrayOf("addressId" to addressId, "goodsId" to goodsId,
                "orderId" to orderId,"channelType" to (if (isMiGu) "1" else "0"),"goodsSplitId" to goodsSplitId,"remarks" to remarks)
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            this.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()

        var requestCall = OkHttpUtils.post().url(OK.doURL("${URL.DN}${url}"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN}${url}")
        for (pp in p) {
            if (pp.second != "dont_add") {
                requestCall.addParams(pp.first, pp.second)
            }
            Log.d("OK_Result", "参数：" + pp.first + ", " + pp.second)
        }
        val token = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
        if (token.length > 0) {
            requestCall.addHeader("Authorization", "Bearer $token")

            requestCall.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
            Log.d("OK_Result", "参数: token, ***" )
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.getInstance()))
        requestCall.addHeader("Hb-sign", sign)
        requestCall.addParams("c", "HB_ANDROID_USER")
        requestCall.addParams("d", AppUtils.getIMEI())
        requestCall.addParams("t", t)
        requestCall.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))

        Log.d("OK_Result", "参数: c, HB_ANDROID_USER" )
        Log.d("OK_Result", "参数: d, "+ AppUtils.getIMEI() )
        Log.d("OK_Result", "参数: t, "+ t )
        Log.d("OK_Result", "参数: v, "+ AppUtils.versionName(BaseApplication.getInstance()) )

        Log.d("OK_Result", "请求头: Hb-sign, "+ sign )

        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(WeChatPayPostCallback(needLogin = true,needTimeOut = true,url= url,time = time, callback = callback))
    }

}
