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

class Req{

    /**
     * 创建vip订单
     * @param vipCardId Int	会卡id
     * @param vipCardPriceConfigId String	会卡配置id
     */
    fun createVipOrder(vipCardId: Int, vipCardPriceConfigId: String, callback: (VipOrder) -> Unit) {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(Pair("vipCardId", "$vipCardId"), Pair("vipCardPriceConfigId", vipCardPriceConfigId)
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/order/app/vipCard/create"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/order/app/vipCard/create")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CreateVipOrderPost(true, true, "/iceberg/order/app/vipCard/create", startTime, callback))
    }

    /**
     * 获取我的权益卡、年卡列表
     * @param ifEnd String	列表类型
     * @param pageNum String	页数
     * @param pageSize String	分页大小
     */
    fun getMyCardList(callback: (MyCards) -> Unit, ifEnd: String = "dont_add", pageNum: String = "dont_add", pageSize: String = "dont_add") {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(
                Pair("ifEnd", ifEnd),
                Pair("pageNum", pageNum),
                Pair("pageSize", pageSize)
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/order/app/page"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/order/app/page")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(GetMyCardListPost(true, true, "/iceberg/order/app/page", startTime, callback))
    }

    /**
     * 用户实名认证信息保存(非人脸）
     * @param name String	用户姓名
     * @param idCard String	用户身份证号
     */
    fun certification(callback: (BaseBean1) -> Unit, name: String, idCard: String) {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(Pair("name", name), Pair("idCard", idCard)
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/v1"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/account/cert/v1")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CertificationPost(true, false, "/account/cert/v1", startTime, callback))
    }

    /**
     * 保存或重置支付密码
     * @param payPassword String	明文密码进行传输
     */
    fun setPayPassword(callback: (BaseBean1) -> Unit, payPassword: String) {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(Pair("payPassword", payPassword)
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/password/set"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/account/cert/password/set")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ***") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(SetPayPasswordPost(true, true, "/account/cert/password/set", startTime, callback))
    }

    /**
     * 查看实名认证信息
     * 无需参数
     */
    fun viewCertificateInfo(callback: (CertificateInfo) -> Unit) {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/info"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/account/cert/info")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(ViewCertificateInfoPost(true, true, "/account/cert/info", startTime, callback))
    }

    /**
     * 查看实名认证信息
     * 无需参数
     */
    fun viewCertificateInfo1(callback: (CertificateInfo) -> Unit) {
        // 参数
        val params: Array<Pair<String, String?>> = arrayOf(
        )
        // 是否需要登录验证token
        val ifNeedToken = true
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/info"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/account/cert/info")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        if (ifNeedToken) {
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        run {
            val sign = MD5Utils.md5("HB_ANDROID_USER${t}${AppUtils.versionName(BaseApplication.instance)}")
            postFormBuilder.addHeader("Hb-sign", sign)
            postFormBuilder.addParams("c", "HB_ANDROID_USER")
            postFormBuilder.addParams("d", AppUtils.IMEI)
            postFormBuilder.addParams("t", t)
            postFormBuilder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.IMEI}")
            Log.d("OK_Result", "参数: t, $t")
            Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
        }
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(ViewCertificateInfo1Post(true, false, "/account/cert/info", startTime, callback))
    }

}
