package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log

import com.google.gson.Gson
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

object Req {

    // Signed form POST: request params ("dont_add" values are only logged), token, client, device, time and version.
    private inline fun <reified T> OK.post(url: String, params: Array<out Pair<String, String>>, isShowProgress: Boolean, isHeader: Boolean, crossinline callback: (T) -> Unit) {
        val start = System.currentTimeMillis()
        when {
            isShowProgress -> EventBus.getDefault().post(Message.obtain().also { it.what = MsgWhat.START_PROGRESS })
            else -> Unit
        }
        val date = System.currentTimeMillis().toString()
        OkHttpUtils.post()
            .url(doURL(URL.DN + url))
           .also { Log.d("OK_Result", "=========================START================================") }.also { Log.d("OK_Result", URL.DN + url) }
           .also { builder -> params.forEach() { if (it.second != "dont_add") builder.addParams(it.first, it.second); Log.d("OK_Result", "参数：" + it.first + ", " + it.second) } }
           .also { SPUtils.getSP(BaseApplication.instance, "token", "").toString().run { if (length > 0) { it.addHeader("Authorization", "Bearer $this").addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString()).also { Log.d("OK_Result", "参数: token, ***") } } } }
           .also { MD5Utils.md5("HB_ANDROID_USER" + date + AppUtils.versionName(BaseApplication.instance)).also { hb_sign -> it.addHeader("Hb-sign", hb_sign).addParams("c", "HB_ANDROID_USER").addParams("d", AppUtils.getIMEI()).addParams("t", date).addParams("v", AppUtils.versionName(BaseApplication.instance)).also { Log.d("OK_Result", "参数: c, HB_ANDROID_USER"); Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}"); Log.d("OK_Result", "参数: t, $date"); Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"); Log.d("OK_Result", "请求头: Hb-sign, $hb_sign"); } } }
           .build()
           .connTimeOut(6000)
           .readTimeOut(6000)
           .writeTimeOut(6000)
           .execute(object : Callback<T>() {
               override fun parseNetworkResponse(response: Response, id: Int): T =
                   Gson().fromJson(response.body()!!.string(), T::class.java)

               override fun onError(call: Call, e: Exception, id: Int) {
                   Log.d("OK_Result", url + ", " + e.message)
               }

               override fun onResponse(response: T, id: Int) {
                   Log.d("OK_Result", url + ", " + (System.currentTimeMillis() - start) + "ms")
                   callback(response)
               }
           })
    }

    fun guang_gao_ye_zeng_jia_dian_ji_shu(
        id: String//活动id
        , callback: (GuangGaoYeZengJiaDianJiShu) -> Unit
    ) {
        OK.post("/iceberg/advertise/app/addPointNum", arrayOf(
            "id" to id
        ), true, true, callback)
    }

    fun shou_ye_biao_qian(
        cityId: String,
        latitude: String,
        longitude: String,
        showProgress: Boolean = false
        , callback: (ShouYeBiaoQian) -> Unit
    ) {
        OK.post("/iceberg/home/app/homeLabel", arrayOf(
            "cityId" to cityId
            , "longitude" to longitude
            , "latitude" to latitude
        ), showProgress, true, callback)
    }

    fun shou_ye_biao_qian_fen_ye(
        id: String//标签id
        , pageNum: String
        , commonType: Condition1 = Condition1.ZUI_XIN
        , typeId: Condition2 = Condition2.BU_XIAN_SHU_XING
        , distanceType: Condition3 = Condition3.FU_JIN
        , callback: (ShouYeBiaoQianFenYe) -> Unit
    ) {
        OK.post("/iceberg/home/app/homeLabel/page", arrayOf(
            "commonType" to when(commonType) {
                Condition1.ZUI_XIN -> "0"
                Condition1.RE_MEN -> "1"
                Condition1.GAO_JIA -> "2"
                else -> "3"
            }
            , "typeId" to when(typeId) {
                Condition2.BU_XIAN_SHU_XING -> "dont_add"
                Condition2.TONG_YONG_QUAN_YI -> "0"
                else -> "1"
            }
            , "distanceType" to when(distanceType) {
                Condition3.FU_JIN -> "0"
                Condition3.THREE -> "3"
                else -> "6"
            }
            , "latitude" to SPUtils.getSP(BaseApplication.instance, "latitude", "").toString()
            , "longitude" to SPUtils.getSP(BaseApplication.instance, "longitude", "").toString()
            , "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString()
            , "id" to id
            , "pageNum" to pageNum
        ), true, true, callback)
    }

    fun shang_hu_qi_xia_de_duo_men_dian(
        itemId: String//商品id
        , callback: (ShangHuQiXiaDeDuoMenDian) -> Unit
    ) {
        OK.post("/iceberg/enterprise/merchant/app/store/byItemBind", arrayOf(
            "latitude" to SPUtils.getSP(BaseApplication.instance, "latitude", "").toString()
            , "longitude" to SPUtils.getSP(BaseApplication.instance, "longitude", "").toString()
            , "itemId" to itemId
            , "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString()
        ), true, true, callback)
    }

    fun cheng_shi_sou_suo(
        cityName: String
        , callback: (ChengShiSouSuo) -> Unit
    ) {
        OK.post("/iceberg/home/app/cityProvince/search", arrayOf(
            "cityName" to cityName
        ), false, true, callback)
    }

}
