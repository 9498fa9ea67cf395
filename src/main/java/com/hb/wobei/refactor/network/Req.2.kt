package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class Req {

    fun getRightPage(
        callback: (RightPage?) -> Unit,
        itemGroupLevelIds: String = "dont_add",
        pageNum: String = "dont_add", pageSize: String = "dont_add",
        latitude: String = "dont_add", longitude: String = "dont_add",
        commonType: Condition1 = Condition1.ZUI_XIN,
        typeId: Condition2 = Condition2.BU_XIAN_SHU_XING,
        distanceType: Condition3 = Condition3.FU_JIN
    ) {

        // itemGroupLevelIds goes into the query string, not the form params. Left at its default,
        // it is sent literally as "dont_add", because the skip below only applies to the params
        // map.
        val url = "/iceberg/item/app/page?itemGroupLevelIds=$itemGroupLevelIds"
        val params = mapOf(
                "pageNum" to pageNum, "pageSize" to pageSize,
                "latitude" to latitude, "longitude" to longitude,
                "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString(),
                "commonType" to when (commonType) {
                    Condition1.ZUI_XIN -> "0"
                    Condition1.RE_MEN -> "1"
                    Condition1.GAO_JIA -> "2"
                    else -> "3"
                },
                "typeId" to when (typeId) {
                    // For "no attribute filter", typeId maps to the "dont_add" marker, so the
                    // parameter is left out of the request instead of being sent as a value.
                    Condition2.BU_XIAN_SHU_XING -> "dont_add"
                    Condition2.TONG_YONG_QUAN_YI -> "0"
                    else -> "1"
                },
                "distanceType" to when (distanceType) {
                    Condition3.FU_JIN -> "0"
                    Condition3.THREE -> "3"
                    else -> "6"
                }
        )
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        // The timestamp for the "t" param and Hb-sign is read again here, so it can lag `time` by
        // a few milliseconds. `time` is used only to measure how long the call took in the logs.
        getRightPageCall(callback, url, time, params,
                System.currentTimeMillis().toString())
    }

    private fun getRightPageCall(
            callback: (RightPage?) -> Unit, url: String,
            startTime: Long, params: Map<String, String>,
            timeString: String
    ) {

        val oc = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + url))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)

        // "dont_add" marks a parameter that is left out of the request
        for (e in params.entries) {
            if (e.value != "dont_add") {
                oc.addParams(e.key, e.value)
            }
            // Skipped "dont_add" entries are still logged, so the log lists parameters that were
            // not sent.
            Log.d("OK_Result", "参数：${e.key}, ${e.value}")
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        // When a token is stored, it is sent both as a Bearer header and as a "token" form param.
        // With no token, the request goes out unauthenticated.
        if (token.isNotEmpty()) {
            oc.addHeader("Authorization", "Bearer $token")
            oc.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ******")
        }

        // Hb-sign is the MD5 of the fixed client tag, then the same timeString sent as "t", then
        // the app version sent as "v". For example, timeString "1700000000000" and version "2.1.0"
        // hash "HB_ANDROID_USER17000000000002.1.0". The inputs must stay in step with those
        // params, or the signed values and the sent values will differ.
        val hbSign = MD5Utils.md5("HB_ANDROID_USER$timeString${AppUtils.versionName(BaseApplication.instance)}")
        oc.addHeader("Hb-sign", hbSign)
        oc.addParams("c", "HB_ANDROID_USER")
        oc.addParams("d", AppUtils.getIMEI())
        oc.addParams("t", timeString)
        oc.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeString")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $hbSign")

        // The connect, read and write timeouts are each 6000 ms.
        oc.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(RightPageCallback(url, startTime, callback))
    }

    /**
     * This callback ties one right-page request to its log tag, its start time for elapsed-time
     * logging, and its caller's callback.
     */
    private class RightPageCallback(private val url: String, private val startTime: Long, private val callback: (RightPage?) -> Unit) : Callback<RightPage>() {

        /**
         * This only toasts and logs. The caller's callback is never invoked on failure, so callers
         * get no null to react to.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            Toast.makeText(BaseApplication.instance, "网络加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: RightPage?, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            callback(response)
            // STOP_PROGRESS is posted only after a parsed response. onError never posts it, so the
            // START_PROGRESS from the public method is left unmatched on failure.
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): RightPage? {
            // A null body passes null to Gson, which returns null. The callback then receives null
            // instead of a page.
            return Gson().fromJson(response.body()?.string(), RightPage::class.java)
        }
    }

    fun getRightMultiPage(
        ctx: HeBeiActivity,
        callback: (RightPage?) -> Unit,
        itemGroupLevelIds: List<Int>,
        pageNum: String = "dont_add", pageSize: String = "dont_add"
    ) {

        // The activity's own progress bar is started here, and a START_PROGRESS event is also
        // posted below. Only STOP_PROGRESS is posted on success, so whatever closes the activity's
        // bar is not shown in this method.
        ctx.startProgressBar()
        val sb = StringBuilder("/iceberg/item/app/page")
        // Each id becomes a repeated query key. For example, [3, 7] gives
        // "?itemGroupLevelIds=3&itemGroupLevelIds=7". An empty list leaves the bare path with no
        // query string.
        itemGroupLevelIds.forEachIndexed { index, i ->
            if (index == 0) sb.append("?itemGroupLevelIds=$i")
            else sb.append("&itemGroupLevelIds=$i")
        }
        val url = sb.toString()

        val params = mapOf(
            "pageNum" to pageNum, "pageSize" to pageSize
        )
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        getRightMultiPageCall(ctx, callback, url, time, params,
            System.currentTimeMillis().toString())
    }

    /**
     * This is the same request as the List overload but goes through getRightMultiPageListCall. An
     * ArrayList argument resolves to this overload because its parameter type is more specific.
     */
    fun getRightMultiPage(
        ctx: HeBeiActivity,
        callback: (RightPage?) -> Unit,
        itemGroupLevelIds: ArrayList<Int>,
        pageNum: String = "dont_add", pageSize: String = "dont_add"
    ) {

        ctx.startProgressBar()
        val sb = StringBuilder("/iceberg/item/app/page")
        itemGroupLevelIds.forEachIndexed { index, i ->
            if (index == 0) sb.append("?itemGroupLevelIds=$i")
            else sb.append("&itemGroupLevelIds=$i")
        }
        val url = sb.toString()

        val params = mapOf(
            "pageNum" to pageNum, "pageSize" to pageSize
        )
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        getRightMultiPageListCall(ctx, callback, url, time, params,
            System.currentTimeMillis().toString())
    }

    private fun getRightMultiPageCall(
        ctx: HeBeiActivity,
        callback: (RightPage?) -> Unit, url: String,
        startTime: Long, params: Map<String, String>,
        timeString: String
    ) {

        val oc = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + url))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)

        // "dont_add" marks a parameter that is left out of the request
        for (e in params.entries) {
            if (e.value != "dont_add") {
                oc.addParams(e.key, e.value)
            }
            Log.d("OK_Result", "参数：${e.key}, ${e.value}")
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oc.addHeader("Authorization", "Bearer $token")
            oc.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ******")
        }

        val hbSign = MD5Utils.md5("HB_ANDROID_USER$timeString${AppUtils.versionName(BaseApplication.instance)}")
        oc.addHeader("Hb-sign", hbSign)
        oc.addParams("c", "HB_ANDROID_USER")
        oc.addParams("d", AppUtils.getIMEI())
        oc.addParams("t", timeString)
        oc.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeString")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $hbSign")

        oc.build()
            .connTimeOut(6000)
            .readTimeOut(6000)
            .writeTimeOut(6000)
            .execute(RightMultiPageCallback(url, startTime, ctx, callback))
    }

    private fun getRightMultiPageListCall(
        ctx: HeBeiActivity,
        callback: (RightPage?) -> Unit, url: String,
        startTime: Long, params: Map<String, String>,
        timeString: String
    ) {

        val oc = OkHttpUtils.post()
            .url(OK.doURL(URL.DN + url))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)

        // "dont_add" marks a parameter that is left out of the request
        for (e in params.entries) {
            if (e.value != "dont_add") {
                oc.addParams(e.key, e.value)
            }
            Log.d("OK_Result", "参数：${e.key}, ${e.value}")
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oc.addHeader("Authorization", "Bearer $token")
            oc.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ******")
        }

        val hbSign = MD5Utils.md5("HB_ANDROID_USER$timeString${AppUtils.versionName(BaseApplication.instance)}")
        oc.addHeader("Hb-sign", hbSign)
        oc.addParams("c", "HB_ANDROID_USER")
        oc.addParams("d", AppUtils.getIMEI())
        oc.addParams("t", timeString)
        oc.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeString")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $hbSign")

        oc.build()
            .connTimeOut(6000)
            .readTimeOut(6000)
            .writeTimeOut(6000)
            .execute(RightMultiPageListCallback(url, startTime, ctx, callback))
    }

    /**
     * RightMultiPageCallback and RightMultiPageListCallback differ from RightPageCallback only in
     * showing the error toast through the activity rather than the application context.
     */
    private class RightMultiPageCallback(
        private val url: String,
        private val startTime: Long,
        private val ctx: HeBeiActivity,
        private val callback: (RightPage?) -> Unit
    ) : Callback<RightPage>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            ctx.toast("网络加载失败，请稍后再试")
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: RightPage?, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            callback(response)
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): RightPage? {
            return Gson().fromJson(response.body()?.string(), RightPage::class.java)
        }

    }

    private class RightMultiPageListCallback(
        private val url: String,
        private val startTime: Long,
        private val ctx: HeBeiActivity,
        private val callback: (RightPage?) -> Unit
    ) : Callback<RightPage>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            ctx.toast("网络加载失败，请稍后再试")
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: RightPage?, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            callback(response)
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): RightPage? {
            return Gson().fromJson(response.body()?.string(), RightPage::class.java)
        }

    }

    /**
     * payEntrance is "2" for an enterprise purchase and "1" otherwise.
     */
    fun createRightOrder(
            callback: (Order?) -> Unit, itemId: Int,
            isEnterprise: Boolean = false
    ) {
        val url = "/iceberg/order/app/create"
        val params = mapOf("itemId" to itemId.toString(),
                "payEntrance" to if (isEnterprise) "2" else "1")
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        createRightOrderCall(callback, url, time, params,
                System.currentTimeMillis().toString())
    }

    private fun createRightOrderCall(
            callback: (Order?) -> Unit, url: String,
            startTime: Long, params: Map<String, String>,
            timeString: String
    ) {

        val oc = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + url))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)

        // "dont_add" marks a parameter that is left out of the request
        for (e in params.entries) {
            if (e.value != "dont_add") {
                oc.addParams(e.key, e.value)
            }
            Log.d("OK_Result", "参数：${e.key}, ${e.value}")
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oc.addHeader("Authorization", "Bearer $token")
            oc.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ******")
        }

        val hbSign = MD5Utils.md5("HB_ANDROID_USER$timeString${AppUtils.versionName(BaseApplication.instance)}")
        oc.addHeader("Hb-sign", hbSign)
        oc.addParams("c", "HB_ANDROID_USER")
        oc.addParams("d", AppUtils.getIMEI())
        oc.addParams("t", timeString)
        oc.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $timeString")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $hbSign")

        oc.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CreateOrderCallback(url, startTime, callback))
    }

    private class CreateOrderCallback(private val url: String, private val startTime: Long, private val callback: (Order?) -> Unit) : Callback<Order>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            Toast.makeText(BaseApplication.instance, "网络加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: Order?, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            callback(response)
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): Order? {
            // The body is read into a string once so it can be both logged and parsed. An OkHttp
            // response body can only be consumed once.
            val s = response.body()?.string()
            Log.e("OK_Result", s.toString())
            return Gson().fromJson(s, Order::class.java)
        }
    }

}
