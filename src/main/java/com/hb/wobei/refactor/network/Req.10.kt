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
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class Req {

    fun deng_lu_zhuang_tai(callback: (BaseBean1) -> Unit, callback1: () -> Unit) {
        val pairs = arrayOf<Pair<String, String>>()
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/account/app/user/mine/handleCustomerStaff"))
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
        }
        builder.addHeader("Hb-sign",
                MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance)))
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(dengLuZhuangTaiPostWithErr(true, true,
                        "/account/app/user/mine/handleCustomerStaff", currentTimeMillis, callback1, callback))
    }

    private fun dengLuZhuangTaiPostWithErr(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, err: () -> Unit, after: (BaseBean1) -> Unit
    ): GenericsCallback<BaseBean1> {
        return object :
            GenericsCallback<BaseBean1>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = BaseBean1::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                err()
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: BaseBean1?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

    fun shang_pin_lei_mu(callback: (ShangPinLeiMu) -> Unit) {
        val pairs = arrayOf<Pair<String, String>>()
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/goods/category/all"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/goods/category/all")
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            Log.d("OK_Result", "\u53c2\u6570\uff1a" + pair.first + ", " + pair.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "\u53c2\u6570: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u53c2\u6570: c, HB_ANDROID_USER")
        Log.d("OK_Result", "\u53c2\u6570: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "\u53c2\u6570: t, " + timestamp)
        Log.d("OK_Result", "\u53c2\u6570: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u8bf7\u6c42\u5934: Hb-sign, " + sign)
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(shangPinLeiMuPost(true, true,
                        "/iceberg/app/goods/category/all", currentTimeMillis, callback))
    }

    private fun shangPinLeiMuPost(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, after: (ShangPinLeiMu) -> Unit
    ): GenericsCallback<ShangPinLeiMu> {
        return object :
            GenericsCallback<ShangPinLeiMu>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = ShangPinLeiMu::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: ShangPinLeiMu?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

    fun shang_pin_xiang_qing(goodsId: String, callback: (ShangPinXiangQing) -> Unit) {
        val pairs = arrayOf("goodsId" to goodsId)
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/goods/detail"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/goods/detail")
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            Log.d("OK_Result", "\u53c2\u6570\uff1a" + pair.first + ", " + pair.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "\u53c2\u6570: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u53c2\u6570: c, HB_ANDROID_USER")
        Log.d("OK_Result", "\u53c2\u6570: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "\u53c2\u6570: t, " + timestamp)
        Log.d("OK_Result", "\u53c2\u6570: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u8bf7\u6c42\u5934: Hb-sign, " + sign)
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(shangPinXiangQingPost(true, true,
                        "/iceberg/app/goods/detail", currentTimeMillis, callback))
    }

    private fun shangPinXiangQingPost(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, after: (ShangPinXiangQing) -> Unit
    ): GenericsCallback<ShangPinXiangQing> {
        return object :
            GenericsCallback<ShangPinXiangQing>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = ShangPinXiangQing::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: ShangPinXiangQing?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

    fun shang_pin_fen_ye(category1: String, pageNum: String, showProgress: Boolean = true, callback: (ShangPinFenYe) -> Unit) {
        val pairs = arrayOf(
                "category1" to category1,
                "pageNum" to pageNum
        )
        val currentTimeMillis = System.currentTimeMillis()
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.START_PROGRESS
            })
        }
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/goods/page"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/app/goods/page")
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            Log.d("OK_Result", "\u53c2\u6570\uff1a" + pair.first + ", " + pair.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "\u53c2\u6570: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u53c2\u6570: c, HB_ANDROID_USER")
        Log.d("OK_Result", "\u53c2\u6570: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "\u53c2\u6570: t, " + timestamp)
        Log.d("OK_Result", "\u53c2\u6570: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u8bf7\u6c42\u5934: Hb-sign, " + sign)
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(shangPinFenYePost(showProgress, true,
                        "/iceberg/app/goods/page", currentTimeMillis, callback))
    }

    private fun shangPinFenYePost(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, after: (ShangPinFenYe) -> Unit
    ): GenericsCallback<ShangPinFenYe> {
        return object :
            GenericsCallback<ShangPinFenYe>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = ShangPinFenYe::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: ShangPinFenYe?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

    fun tian_jia_shou_huo_di_zhi(
        provinceId: String,
        cityId: String,
        areaId: String,
        address: String,
        mobile: String,
        name: String,
        orderId: String = "dont_add",
        callback: (TianJiaShouHuoDiZhi) -> Unit
    ) {
        // "dont_add" values are skipped when building the form parameters
        val pairs = arrayOf(
                "provinceId" to provinceId,
                "cityId" to cityId,
                "areaId" to areaId,
                "address" to address,
                "mobile" to mobile,
                "name" to name,
                "orderId" to orderId
        )
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/goods/order/app/add/address"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/add/address")
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            Log.d("OK_Result", "\u53c2\u6570\uff1a" + pair.first + ", " + pair.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "\u53c2\u6570: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u53c2\u6570: c, HB_ANDROID_USER")
        Log.d("OK_Result", "\u53c2\u6570: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "\u53c2\u6570: t, " + timestamp)
        Log.d("OK_Result", "\u53c2\u6570: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u8bf7\u6c42\u5934: Hb-sign, " + sign)
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(tianJiaShouHuoDiZhiPost(true, true,
                        "/iceberg/goods/order/app/add/address", currentTimeMillis, callback))
    }

    private fun tianJiaShouHuoDiZhiPost(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, after: (TianJiaShouHuoDiZhi) -> Unit
    ): GenericsCallback<TianJiaShouHuoDiZhi> {
        return object :
            GenericsCallback<TianJiaShouHuoDiZhi>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = TianJiaShouHuoDiZhi::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: TianJiaShouHuoDiZhi?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

    fun qu_xiao_zhi_fu(orderId: String, callback: (BaseBean1) -> Unit) {
        val pairs = arrayOf("orderId" to orderId)
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/goods/order/app/goodsOrder/cancel"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/goods/order/app/goodsOrder/cancel")
        for (pair in pairs) {
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            Log.d("OK_Result", "\u53c2\u6570\uff1a" + pair.first + ", " + pair.second)
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "\u53c2\u6570: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", timestamp)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u53c2\u6570: c, HB_ANDROID_USER")
        Log.d("OK_Result", "\u53c2\u6570: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "\u53c2\u6570: t, " + timestamp)
        Log.d("OK_Result", "\u53c2\u6570: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "\u8bf7\u6c42\u5934: Hb-sign, " + sign)
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(quXiaoZhiFuPost(true, true,
                        "/iceberg/goods/order/app/goodsOrder/cancel", currentTimeMillis, callback))
    }

    private fun quXiaoZhiFuPost(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, after: (BaseBean1) -> Unit
    ): GenericsCallback<BaseBean1> {
        return object :
            GenericsCallback<BaseBean1>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = BaseBean1::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            override fun onResponse(response: BaseBean1?, id: Int) {
                if (response != null) {
                    after(response)
                }
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }
        }
    }

}
