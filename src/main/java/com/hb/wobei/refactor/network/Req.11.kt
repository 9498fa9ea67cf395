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
    enum class OrderState {
        ALL, DAI_FU_KUAN, DAI_FA_HUO, YI_WAN_CHENG, YI_SHI_XIAO, TUI_KUAN
    }

    fun xia_dan(goodsId: String, isMiGu: Boolean, goodsSplitId: String, callback: (BaseBean5) -> Unit) {
        val params = ArrayList<Pair<String, String>>()
        params.add("goodsId" to goodsId)
        params.add("channelType" to if (isMiGu) "1" else "0")
        params.add("goodsSplitId" to goodsSplitId)
        val beginTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val timeStamp = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/goods/order/app/getOrderDetail"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/getOrderDetail")
        for (param in params) {
            if(param.second != "dont_add"){
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        var token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timeStamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timeStamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeStamp")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")

        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(XiaDanCallback(true, true, "/iceberg/goods/order/app/getOrderDetail", beginTime, callback))
    }
    fun dai_zhi_fu_ding_dan_xiang_qing(goodsId: String, goodsSplitId: String, isMiGu: Boolean, callback: (DaiZhiFuDingDanXiangQing) -> Unit) {
        val params = ArrayList<Pair<String, String>>()
        params.add("goodsId" to goodsId)
        params.add("goodsSplitId" to goodsSplitId)
        params.add("channelType" to if (isMiGu) "1" else "0")
        val beginTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val timeStamp = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/goods/order/app/getOrderDetail"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/getOrderDetail")
        for (param in params) {
            if(param.second != "dont_add"){
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        var token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timeStamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timeStamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeStamp")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")

        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(DaiZhiFuDingDanXiangQingCallback(true, true, "/iceberg/goods/order/app/getOrderDetail", beginTime, callback))
    }
    fun dai_zhi_fu_ding_dan_xiang_qing1(orderId: String, callback: (DaiZhiFuDingDanXiangQing) -> Unit) {
        val params = ArrayList<Pair<String, String>>()
        params.add("orderId" to orderId)
        val beginTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val timeStamp = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/goods/order/app/order/detail"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/order/detail")
        for (param in params) {
            if(param.second != "dont_add"){
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        var token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timeStamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timeStamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeStamp")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")

        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(DaiZhiFuDingDanXiangQing1Callback(true, true, "/iceberg/goods/order/app/order/detail", beginTime, callback))
    }
    fun addOrderNote(orderId: String, remarks: String, callback: (BaseBean1) -> Unit) {
        val params = ArrayList<Pair<String, String>>()
        params.add("orderId" to orderId)
        params.add("remarks" to remarks)
        val beginTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val timeStamp = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/goods/order/app/add/remarks"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/add/remarks")
        for (param in params) {
            if(param.second != "dont_add"){
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        var token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timeStamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timeStamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeStamp")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")

        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(AddOrderNoteCallback(true, true, "/iceberg/goods/order/app/add/remarks", beginTime, callback))
    }
    fun wo_de_ding_dan(state: OrderState, pageNum: String, showProgress: Boolean = true, callback: (WoDeDingDan) -> Unit) {
        val status = when(state) {
            OrderState.DAI_FU_KUAN -> "10"
            OrderState.DAI_FA_HUO -> "80"
            OrderState.YI_WAN_CHENG -> "85"
            OrderState.TUI_KUAN -> "15"
            else -> "dont_add" // ALL, YI_SHI_XIAO
        }
        val params = ArrayList<Pair<String, String>>()
        params.add("status" to status)
        params.add("pageNum" to pageNum)
        val beginTime = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        }
        val timeStamp = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/goods/order/app/myOrder/page"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/myOrder/page")
        for (param in params) {
            if(param.second != "dont_add"){
                builder.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：${param.first}, ${param.second}")
        }
        var token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timeStamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timeStamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeStamp")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")

        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(WoDeDingDanCallback(showProgress, true, "/iceberg/goods/order/app/myOrder/page", beginTime, callback))
    }
}
