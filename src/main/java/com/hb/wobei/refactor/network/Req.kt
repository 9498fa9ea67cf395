/*
 * Builds and sends signed form POST requests to the app's backend and hands each parsed response
 * to a caller-supplied lambda. Most methods follow the same order: post START_PROGRESS on
 * EventBus, collect the form fields, skip any whose value is the marker "dont_add", attach the
 * stored login token as both an Authorization header and a "token" field, then add an Hb-sign
 * header and the c, d, t and v fields, and finally execute with 6-second timeouts. Hb-sign is the
 * MD5 of "HB_ANDROID_USER" plus the request timestamp plus the app version name, and the c, t and
 * v fields carry those same inputs. A per-endpoint callback object parses the body and delivers
 * it; most callbacks defined here also post STOP_PROGRESS once a response is handled. The token,
 * cityId, latitude and longitude are read from shared preferences on every call, so the methods
 * keep no state of their own between calls.
 */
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
import android.widget.Toast
import com.google.gson.Gson
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.Response
import com.zhy.http.okhttp.builder.PostFormBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object Req {



    /**
     * Uploads a single file as the multipart part "file" under the fixed file name header.jpg,
     * whatever filePath actually points at. Unlike the other methods it posts no START_PROGRESS
     * and attaches no login token, and it puts c, v, t and d both into the query string and into
     * the form fields. The function is inline, so uploaded is marked noinline: it is stored inside
     * PostFileCallback together with the File instead of being called in place.
     */
    inline fun postFile(filePath: String, noinline uploaded: () -> Unit) {

        // One clock reading feeds the query string, the t field and the Hb-sign input, so all
        // three carry the same millisecond string; reading the clock once per use could let them
        // differ by a tick.
        val t = System.currentTimeMillis().toString()

        // filePath is taken relative to the external storage root, so "pics/a.jpg" resolves to
        // <root>/pics/a.jpg.
        val file = File(Environment.getExternalStorageDirectory(), filePath)

        // The query string and the params map carry the same four values, so the request holds c,
        // v, t and d twice; the Hb-sign header uses the same MD5 recipe as every other method in
        // this object.
        OkHttpUtils.post()
                .addFile("file", "header.jpg", file)
                .url(URL.DN + "/cargo/image/upload?c=HB_ANDROID_USER&v=" + AppUtils.versionName(BaseApplication.instance) + "&t=" + t + "&d=" + AppUtils.getIMEI())
                .params(mapOf("c" to "HB_ANDROID_USER", "v" to AppUtils.versionName(BaseApplication.instance), "t" to t, "d" to AppUtils.getIMEI()))
                .headers(mapOf("Hb-sign" to MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))))
                .build()
                .execute(PostFileCallback(uploaded, file))
    }

    //获取优惠券活动页
    fun getCardVoucherWelfareDialog(callback: (VoucherWelfare) -> Unit) {

        // The path is kept apart from the domain so the bare path can be handed to the callback
        // while the full address goes through OK.doURL. params is empty, so the loop further down
        // adds and logs nothing and the form carries only the token and the fixed c, d, t, v
        // fields.
        val url = "/iceberg/app/welfare/getUserWelfare"
        val params = arrayOf<Pair<String, String>>()
        // startTime is handed to the callback with the path; in the callbacks defined in this file
        // such a value is subtracted from the current time to log how long the call took, e.g. a
        // start at 1000 ms and an end at 1450 ms log "time:450".
        val startTime = System.currentTimeMillis()
        // START_PROGRESS goes out before the request is even built; this method never posts the
        // matching STOP_PROGRESS itself, so closing the indicator is left to the callback object.
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })

        // t is a second clock reading, separate from startTime; only t is signed and sent, while
        // startTime is used for timing alone.
        val t = System.currentTimeMillis().toString()

        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url))

        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (param in params) {
            // A value equal to the marker "dont_add" is skipped but still logged, which lets
            // callers leave an optional field out of the form by passing the marker; an empty
            // string is not the marker and is sent as an empty field.
            if (param.second != "dont_add") {
                oKHttpUtils.addParams(param.first, param.second)
            }
            Log.d("OK_Result", "参数：" + param.first + ", " + param.second)
        }

        // An empty stored token means the user is not logged in: then neither the Authorization
        // header nor the token field is added, and the request carries only the signature fields.
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            // The form field re-reads the preference instead of reusing token, so both hold the
            // same value unless the preference changes between the two reads.
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }

        // The MD5 input is "HB_ANDROID_USER" + t + version name, and the c, t and v fields below
        // carry those same parts; for t = "12345" the input is HB_ANDROID_USER12345 followed by
        // the version name, and the t field is "12345".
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

        // Connect, read and write timeouts are each 6000 ms; the callback receives the bare path
        // literal rather than the built URL.
        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CardVoucherWelfareDialogCallback(true, true, "/iceberg/app/welfare/getUserWelfare", startTime, callback))
    }

    //获取我的优惠券列表
    fun getMyPacket(callback: (MyPacket) -> Unit, isAll: Boolean = true, pageNum: String = "1", pageSize: String = "20") {

        // allOrHistory is "1" when isAll is true and "2" otherwise; pageNum and pageSize default
        // to "1" and "20" and are sent verbatim, so passing "dont_add" for either drops it from
        // the form.
        val url = "/iceberg/app/welfare/myRedPacket"
        val params = arrayOf(
                "allOrHistory" to if (isAll) "1" else "2",
                "pageNum" to pageNum,
                "pageSize" to pageSize
        )
        // The start-time, progress and timestamp sequence is the same as in
        // getCardVoucherWelfareDialog; only the path, the three fields and the callback type
        // differ.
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

        // MyPacketCallback is built with the path literal again, which matches url above; editing
        // the endpoint means changing both.
        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(MyPacketCallback(true, true, "/iceberg/app/welfare/myRedPacket", startTime, callback))
    }

    //领取卡券
    fun receiveVoucherWelfare(callback: (BaseBean1) -> Unit, welfareConfigId: String, welfareId: String) {

        // welfareConfigId and welfareId travel in the query string, the latter under the plural
        // key welfareIds, so params stays empty and the form carries only the token and signature
        // fields; both values are inserted into the path as given.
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

        // Unlike most methods here, the callback receives url with its query string, so the value
        // it gets includes both ids.
        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(ReceiveVoucherWelfareCallback(true, true, url, startTime, callback))
    }

    //领取卡券-多张
    fun receiveMultiVoucherWelfare(callback: (BaseBean1) -> Unit, it: VoucherWelfare, index: Int) {

        // index picks one entry of it.data; an index outside 0 until data.size throws
        // IndexOutOfBoundsException before any request is built, and nothing is posted to EventBus
        // in that case.
        val url = StringBuilder("/iceberg/app/welfare/receiveWelfare?welfareConfigId=${it.data[index].id}")
        // Each welfare detail adds its own welfareIds key, so details with ids 4 and 9 under
        // config 7 give ?welfareConfigId=7&welfareIds=4&welfareIds=9; an empty detail list leaves
        // only welfareConfigId in the query.
        for (fare in it.data[index].welfareDetailVoList) {
            url.append("&welfareIds=${fare.id}")
        }

        // This variant posts no START_PROGRESS, writes no log lines and sets no per-call timeouts,
        // so the request runs with the client's own timeouts; the callback object receives only
        // the lambda.
        val oKHttpUtils = OkHttpUtils
                .post()
                .url(OK.doURL(URL.DN + url.toString()))

        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oKHttpUtils.addHeader("Authorization", "Bearer " + token)
            oKHttpUtils.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
        }

        // t is read after the token step, later than in the other methods, but it is still one
        // reading used for both the signature and the t field, so the two agree.
        val t = System.currentTimeMillis().toString()

        oKHttpUtils.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance)))
        oKHttpUtils.addParams("c", "HB_ANDROID_USER")
        oKHttpUtils.addParams("d", AppUtils.getIMEI())
        oKHttpUtils.addParams("t", t)
        oKHttpUtils.addParams("v", AppUtils.versionName(BaseApplication.instance))

        oKHttpUtils.build()
                .execute(ReceiveMultiVoucherWelfareCallback(callback))
    }

    //获取VIP购买页面
    fun getVipPurchasePage(isRenew: Boolean, callback: (VipPurchase) -> Unit) {

        val url = "/iceberg/app/buyPage/page"
        // configType is "2" when isRenew is true and "1" otherwise; it is the only field of this
        // request.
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

        // The callback gets the path literal rather than url; the two are equal here because this
        // path has no query string.
        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(VipPurchasePageCallback(true, true, "/iceberg/app/buyPage/page", startTime, callback))
    }

    //热搜词查询
    fun getSearchWord(callback: (SearchWord) -> Unit) {

        val url = "/iceberg/app/search/getSearchWord"
        // port is always "2"; the method has no parameter to change it.
        val params = arrayOf("port" to "2")
        // No START_PROGRESS is posted for this request, and the callback is built with false as
        // its first argument where most callers here pass true.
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

        // Apart from the missing START_PROGRESS and the first flag, the request is built exactly
        // like getVipPurchasePage.
        oKHttpUtils.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(SearchWordCallback(false, true, "/iceberg/app/search/getSearchWord", startTime, callback))
    }



    /**
     * Every optional string defaults to the "dont_add" marker, so a call with only the callback
     * sends cityId, commonType and distanceType plus the fixed fields; typeId is also dropped
     * because the default Condition2 maps to the marker.
     */
    fun getRightPage(
        callback: (RightPage) -> Unit,
        itemGroupLevelIds: String = "dont_add",
        pageNum: String = "dont_add", pageSize: String = "dont_add",
        lat: String = "dont_add", lon: String = "dont_add",
        condition1: Condition1 = Condition1.ZUI_XIN,
        condition2: Condition2 = Condition2.BU_XIAN_SHU_XING,
        condition3: Condition3 = Condition3.FU_JIN
    ) {

        // itemGroupLevelIds goes into the query string, not the form params. Left at its default,
        // it is left out of the query string.
        val url = "/iceberg/item/app/page" + if (itemGroupLevelIds != "dont_add") "?itemGroupLevelIds=$itemGroupLevelIds" else ""
        // mapOf keeps insertion order, so fields are added in the listed order; cityId comes from
        // preferences and an empty stored value is still sent as an empty field, because only the
        // marker is skipped.
        val params = mapOf(
                "pageNum" to pageNum, "pageSize" to pageSize,
                "latitude" to lat, "longitude" to lon,
                "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString(),
                "commonType" to when (condition1) {
                    // commonType: ZUI_XIN gives "0", RE_MEN "1", GAO_JIA "2", and any other
                    // constant falls through to "3".
                    Condition1.ZUI_XIN -> "0"
                    Condition1.RE_MEN -> "1"
                    Condition1.GAO_JIA -> "2"
                    else -> "3"
                },
                "typeId" to when (condition2) {
                    // The default BU_XIAN_SHU_XING yields the marker, so typeId is left out
                    // entirely; TONG_YONG_QUAN_YI sends "0" and any other constant "1".
                    Condition2.BU_XIAN_SHU_XING -> "dont_add"
                    Condition2.TONG_YONG_QUAN_YI -> "0"
                    else -> "1"
                },
                "distanceType" to when (condition3) {
                    // distanceType: FU_JIN gives "0", THREE gives "3", and any other constant "6".
                    Condition3.FU_JIN -> "0"
                    Condition3.THREE -> "3"
                    else -> "6"
                }
        )
        // time marks the start for the elapsed-time log; the signed timestamp string is read from
        // the clock again as the last argument below.
        val time = System.currentTimeMillis()
        // Progress starts here, before the helper builds anything; RightPageCallback posts the
        // matching STOP_PROGRESS on both outcomes.
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        // url already holds the optional query string, so the helper only appends it to the domain
        // and adds the form fields.
        getRightPageCall(callback, url, time, params,
                System.currentTimeMillis().toString())
    }

    /**
     * Sends one page request built from an already-assembled path and field map. timeString is
     * both the signed value and the t field, so a caller must pass the exact string it wants sent;
     * startTime is only used for logging by RightPageCallback.
     */
    private fun getRightPageCall(
            callback: (RightPage) -> Unit, url: String,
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
        // The log line masks the token with asterisks; the token value itself is never written to
        // the log here.
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            oc.addHeader("Authorization", "Bearer $token")
            oc.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ******")
        }

        // With timeString "12345" the MD5 input is HB_ANDROID_USER12345 followed by the version
        // name; the same string goes into the t field a few lines below.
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

        // RightPageCallback takes no flags; the toast, logging and progress handling are fixed
        // inside it.
        oc.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(RightPageCallback(url, startTime, callback))
    }

    /**
     * Parses the HTTP body into a RightPage with Gson and passes it to callback. url is the path,
     * with any query string, used only in log lines, and startTime is the millisecond reading used
     * for the elapsed-time log.
     */
    private class RightPageCallback(private val url: String, private val startTime: Long, private val callback: (RightPage) -> Unit) : Callback<RightPage>() {

        /**
         * This toasts, logs and closes the progress indicator. The caller's callback is never
         * invoked on failure, so callers get no null to react to.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            // The toast uses the application object as context, so it can be shown even when no
            // activity is passed in.
            Toast.makeText(BaseApplication.instance, "网络加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            // Elapsed time is now minus startTime, so a request started at 1000 ms that fails at
            // 7000 ms logs "time:6000".
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        /**
         * Runs after a body has been parsed: it logs the path, elapsed time and the page, hands
         * the page to callback and then closes the progress indicator.
         */
        override fun onResponse(response: RightPage, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            // callback runs before STOP_PROGRESS is posted, so an exception thrown by the caller's
            // lambda would skip the stop message.
            callback(response)
            // STOP_PROGRESS is posted here after a parsed response, and by onError on failure.
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        /**
         * A fresh Gson instance reads the whole body string into RightPage for each response.
         */
        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): RightPage? {
            // A null body passes null to Gson, which returns null. onResponse then fails on its
            // non-null parameter instead of handing the callback a page.
            return Gson().fromJson(response.body()?.string(), RightPage::class.java)
        }
    }

    /**
     * Requests the same page endpoint for several group ids at once, showing progress both on ctx
     * and through EventBus. For ids [3, 5] the path becomes
     * /iceberg/item/app/page?itemGroupLevelIds=3&itemGroupLevelIds=5, and an empty list leaves no
     * query string. Unlike getRightPage, no cityId, location or condition codes are sent.
     */
    fun getRightMultiPage(
        ctx: HeBeiActivity,
        callback: (RightPage) -> Unit,
        itemGroupLevelIds: List<Int>,
        pageNum: String = "dont_add", pageSize: String = "dont_add"
    ) {

        // The activity's own progress bar is started before anything else, separately from the
        // START_PROGRESS event posted a few lines below.
        ctx.startProgressBar()
        val sb = StringBuilder("/iceberg/item/app/page")
        // The first id opens the query with "?" and every later id is joined with "&", so the key
        // repeats once per id.
        itemGroupLevelIds.forEachIndexed { index, i ->
            if (index == 0) sb.append("?itemGroupLevelIds=$i")
            else sb.append("&itemGroupLevelIds=$i")
        }
        // The finished path, query included, is what gets logged and passed to the callback.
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
     * Behaves like the List overload except for the callback class. Because ArrayList<Int> is more
     * specific than List<Int>, a call whose argument is statically an ArrayList resolves to this
     * overload, while an argument typed as plain List reaches the other one.
     */
    fun getRightMultiPage(
        ctx: HeBeiActivity,
        callback: (RightPage) -> Unit,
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

    /**
     * Builds and sends the request for the List overload; it matches getRightPageCall step for
     * step apart from passing ctx on to RightMultiPageCallback.
     */
    private fun getRightMultiPageCall(
        ctx: HeBeiActivity,
        callback: (RightPage) -> Unit, url: String,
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

        // ctx travels to the callback so a failure message can be shown through the activity.
        oc.build()
            .connTimeOut(6000)
            .readTimeOut(6000)
            .writeTimeOut(6000)
            .execute(RightMultiPageCallback(url, startTime, ctx, callback))
    }

    /**
     * Same as getRightMultiPageCall but finishing with RightMultiPageListCallback, which serves
     * the ArrayList overload.
     */
    private fun getRightMultiPageListCall(
        ctx: HeBeiActivity,
        callback: (RightPage) -> Unit, url: String,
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

        // The three 6000 ms timeouts match every other request in this object.
        oc.build()
            .connTimeOut(6000)
            .readTimeOut(6000)
            .writeTimeOut(6000)
            .execute(RightMultiPageListCallback(url, startTime, ctx, callback))
    }

    /**
     * Callback for the List overload: on failure it shows a message through ctx and logs, and on
     * success it passes the page on and posts STOP_PROGRESS. onError posts no STOP_PROGRESS, so
     * closing the indicator after a failure does not come from this class.
     */
    private class RightMultiPageCallback(
        private val url: String,
        private val startTime: Long,
        private val ctx: HeBeiActivity,
        private val callback: (RightPage) -> Unit
    ) : Callback<RightPage>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            // The failure message goes through the activity rather than through a Toast on the
            // application object, as RightPageCallback does.
            ctx.toast("网络加载失败，请稍后再试")
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: RightPage, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            // The caller's lambda runs first and STOP_PROGRESS follows, the same order as in
            // RightPageCallback.
            callback(response)
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        /**
         * Parsing is the same as in RightPageCallback: a new Gson reads the whole body string into
         * RightPage.
         */
        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): RightPage? {
            return Gson().fromJson(response.body()?.string(), RightPage::class.java)
        }

    }

    /**
     * Field for field the same as RightMultiPageCallback, including posting STOP_PROGRESS only
     * from onResponse; it serves the ArrayList overload of getRightMultiPage.
     */
    private class RightMultiPageListCallback(
        private val url: String,
        private val startTime: Long,
        private val ctx: HeBeiActivity,
        private val callback: (RightPage) -> Unit
    ) : Callback<RightPage>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            ctx.toast("网络加载失败，请稍后再试")
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: RightPage, id: Int) {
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
     * Creates an order for one item; payEntrance is "2" when isEnterprise is true and "1"
     * otherwise, and itemId is sent as its decimal string, e.g. 42 becomes "42".
     */
    fun createRightOrder(
            callback: (Order) -> Unit, itemId: Int,
            isEnterprise: Boolean = false
    ) {
        val url = "/iceberg/order/app/create"
        val params = mapOf("itemId" to itemId.toString(),
                "payEntrance" to if (isEnterprise) "2" else "1")
        // time is taken before progress starts and passed down for elapsed-time logging; the
        // signed timestamp is a separate reading taken as the last argument of the call below.
        val time = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        createRightOrderCall(callback, url, time, params,
                System.currentTimeMillis().toString())
    }

    /**
     * Same pipeline as getRightPageCall, ending in CreateRightOrderCallback with both flags set to
     * true.
     */
    private fun createRightOrderCall(
            callback: (Order) -> Unit, url: String,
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

        // Both fields from createRightOrder are always present, since neither mapped value can
        // equal the marker.
        oc.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CreateRightOrderCallback(true, true, url, startTime, callback))
    }

    private class CreateOrderCallback(private val url: String, private val startTime: Long, private val callback: (Order) -> Unit) : Callback<Order>() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            Toast.makeText(BaseApplication.instance, "网络加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
            Log.e("OK_Error", "=========================ERROR================================")
            Log.e("OK_Error", URL.DN + url)
            Log.e("OK_Error", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.e("OK_Error", e.toString())
        }

        override fun onResponse(response: Order, id: Int) {
            Log.d("OK_Result", "=========================SUCCESS================================")
            Log.d("OK_Result", URL.DN + url)
            Log.d("OK_Result", "time:" + (System.currentTimeMillis() - startTime).toString())
            Log.d("OK_Result", response.toString())
            callback(response)
            EventBus.getDefault().post(Message().apply { what = MsgWhat.STOP_PROGRESS })
        }

        @Throws(Exception::class)
        override fun parseNetworkResponse(response: Response, id: Int): Order? {
            val s = response.body()?.string()
            Log.e("OK_Result", s.toString())
            return Gson().fromJson(s, Order::class.java)
        }
    }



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
        // The fields are typed String?, and vipCardId becomes its decimal string through the
        // template, e.g. 3 becomes "3"; vipCardPriceConfigId is sent as given.
        val startTime = System.currentTimeMillis()
        // also sets what on the pooled Message just as apply does in the other methods; the
        // message is posted before the request is built.
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        // The path literal is repeated in the log line and in the callback arguments; changing the
        // endpoint means editing all three places.
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/order/app/vipCard/create"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/iceberg/order/app/vipCard/create")
        // 值为 dont_add 的参数不提交
        params.forEach { if (it.second != "dont_add") postFormBuilder.addParams(it.first, it.second);Log.d("OK_Result", "参数：${it.first}, ${it.second}") }
        // ifNeedToken is a local constant true, so this branch always runs; whether anything is
        // added still depends on the stored token being non-empty.
        if (ifNeedToken) {
            // The lookup result is forced non-null with !!, so a null from the preference lookup
            // throws NullPointerException here instead of becoming a string.
            val token = SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString()
            if (token.isNotEmpty()) {
                postFormBuilder.addHeader("Authorization", "Bearer $token")
                postFormBuilder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "")!!.toString())
                Log.d("OK_Result", "参数: token, ***")
            }
        }
        // run only scopes sign to this block; the header and the four fields are added exactly as
        // in the other methods.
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
        // CreateVipOrderCallback receives both flags as true and the same path literal used above.
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CreateVipOrderCallback(true, true, "/iceberg/order/app/vipCard/create", startTime, callback))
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
        // All three fields default to "dont_add", so a call with only the callback sends just the
        // token and the fixed c, d, t, v fields; ifEnd, pageNum and pageSize are included only
        // when passed.
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        // The path /iceberg/order/app/page is written out three times in this method: here, in the
        // log line and in the callback arguments.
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
                .execute(MyCardListCallback(true, true, "/iceberg/order/app/page", startTime, callback))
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
        // name and idCard are sent as plain form fields; the loop that adds them logs every field
        // value as ***, so neither value reaches the log.
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        // The certification path is shared by the URL, the log line and the callback argument.
        val postFormBuilder = OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/v1"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + "/account/cert/v1")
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
        // CertificationCallback gets false as its second argument, where most callers in this
        // object pass true.
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(CertificationCallback(true, false, "/account/cert/v1", startTime, callback))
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
        // payPassword is sent as a form field exactly as given, and the loop that adds it logs its
        // value only as ***.
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val t = System.currentTimeMillis().toString()
        // The password path is repeated in the log line and in the callback arguments.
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
        // SetPayPasswordCallback receives both flags as true, unlike certification.
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(SetPayPasswordCallback(true, true, "/account/cert/password/set", startTime, callback))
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
        // params is empty, so the forEach below does nothing and only the token and the fixed
        // fields are sent.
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
                .execute(ViewCertificateInfoCallback(true, true, "/account/cert/info", startTime, callback))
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
        // Same endpoint, same empty field list and same callback type as viewCertificateInfo; the
        // two differ only in the callback class and in its second argument.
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
        // The second argument is false here, while viewCertificateInfo passes true.
        postFormBuilder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(ViewCertificateInfo1Callback(true, false, "/account/cert/info", startTime, callback))
    }


    //验证支付密码
    fun validatePayPwd(password: String, callback: (ValidatePayPwd) -> Unit) {
        // The single field holds the password; the logging loop below replaces its value with ***
        // while it is still sent as a form field.
        val mParams = arrayOf(
            "payPassword" to password
        )
        // reqTime feeds the elapsed-time logging, while timeStamp, read separately, is what gets
        // signed and sent.
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        // Inside run the builder is the receiver, so addParams and addHeader act on it directly;
        // the block's last expression, the built request with its timeouts set, is what run
        // returns and what execute is then called on.
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/account/cert/password/validate")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/account/cert/password/validate")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                // the pay password is never written to the log
                Log.d("OK_Result", "参数：${pair.first}, ${if (pair.first == "payPassword") "***" else pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            // build() and the three timeouts form the value of the run block; 6000L is the same 6
            // seconds as the Int literals used elsewhere, and ValidatePayPwdCallback then gets
            // false as its second argument.
            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(ValidatePayPwdCallback(true, false, "/account/cert/password/validate", reqTime, callback))
    }

    //获取河北币余额
    fun getHeBeiBalance(callback: (HeBeiBalance) -> Unit) {
        // The empty typed array keeps the forEach compiling with zero iterations, so the balance
        // request carries only the token and the fixed fields.
        val mParams = arrayOf<Pair<String, String>>()

        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        // Same run-block structure as validatePayPwd: the block ends with the built request, and
        // execute is called on its result.
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/score/total")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/score/total")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(HeBeiBalanceCallback(true, true, "/bank/account/score/total", reqTime, callback))
    }

    //获取河北币明细
    fun getHeBeiDetail(pageNum: String = "1", callback: (HeBeiDetail) -> Unit) {
        // pageNum defaults to "1"; it is the only request field, and passing "dont_add" would drop
        // it.
        val mParams = arrayOf(
            "pageNum" to pageNum
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        // The path literal appears here, in the log line and in the callback arguments.
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/score/flow/page")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/score/flow/page")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(HeBeiDetailCallback(true, true, "/bank/account/score/flow/page", reqTime, callback))
    }

    //获取红包余额
    fun getPacketBalance(callback: (PacketBalance) -> Unit) {
        // Same shape as getHeBeiBalance, aimed at /bank/account/money/total and finished by
        // PacketBalanceCallback.
        val mParams = arrayOf<Pair<String, String>>()

        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/total")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/total")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketBalanceCallback(true, true, "/bank/account/money/total", reqTime, callback))
    }

    //获取红包流水
    fun getPacketFlowWater(pageNum: String = "1", callback: (PacketFlowWater) -> Unit) {
        // Mirrors getHeBeiDetail for the money flow list; pageNum defaults to "1".
        val mParams = arrayOf(
            "pageNum" to pageNum
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/flow/page")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/flow/page")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketFlowWaterCallback(true, true, "/bank/account/money/flow/page", reqTime, callback))
    }

    //获取红包详情
    fun getPacketDetail(flowId: String, callback: (PacketDetail) -> Unit) {
        // flowId is the only field and is sent as given.
        val mParams = arrayOf(
            "flowId" to flowId
        )
        val reqTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply {
            what = MsgWhat.START_PROGRESS
        })
        val timeStamp = System.currentTimeMillis().toString()
        OkHttpUtils.post().url(OK.doURL(URL.DN + "/bank/account/money/detail")).run {
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + "/bank/account/money/detail")
            mParams.forEach { pair ->
                if (pair.second != "dont_add") {
                    addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                addHeader("Authorization", "Bearer $token")
                addParams(
                    "token",
                    SPUtils.getSP(BaseApplication.instance, "token", "").toString()
                )
                Log.d("OK_Result", "参数: token, ***")
            }
            val sign = MD5Utils.md5(
                "HB_ANDROID_USER${timeStamp}${AppUtils.versionName(BaseApplication.instance)}"
            )
            addHeader("Hb-sign", sign)
            addParams("c", "HB_ANDROID_USER")
            addParams("d", AppUtils.getIMEI())
            addParams("t", timeStamp)
            addParams("v", AppUtils.versionName(BaseApplication.instance))

            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
            Log.d("OK_Result", "参数: t, $timeStamp")
            Log.d(
                "OK_Result",
                "参数: v, ${AppUtils.versionName(BaseApplication.instance)}"
            )
            Log.d("OK_Result", "请求头: Hb-sign, $sign")

            build()
                .connTimeOut(6000L)
                .readTimeOut(6000L)
                .writeTimeOut(6000L)
        }.execute(PacketDetailCallback(true, true, "/bank/account/money/detail", reqTime, callback))
    }


    //获取订单详情
    fun getCardDetail(orderId: Int, callback: (CardDetail) -> Unit) {

        val host = URL.DN                                   //域名
        // orderId appears twice, in the query string here and as a form field below; latitude,
        // longitude and cityId come from preferences rather than parameters.
        val path = "/iceberg/order/app/detail?orderId=$orderId"                                //URI
        // The built URL goes to the builder, while host + path is what gets logged.
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("orderId ", "$orderId")
        // Each preference value is turned into text by a string template, so a stored number is
        // sent as its decimal text and an empty stored value is sent as an empty field.
        params.put("latitude", "${SPUtils.getSP(BaseApplication.getInstance(), "latitude", "")}")
        params.put("longitude", "${SPUtils.getSP(BaseApplication.getInstance(), "longitude", "")}")
        params.put("cityId", "${SPUtils.getSP(BaseApplication.getInstance(), "cityId", "")}")

        val startTime = System.currentTimeMillis()

        val eventBus = EventBus.getDefault()
        val start = Message.obtain()
        start.what = MsgWhat.START_PROGRESS
        eventBus.post(start)

        // timestamp stays a Long; concatenation in the sign and "$timestamp" in the t field both
        // render the same decimal digits, so the signed and sent values match.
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
        // length > 0 is the same test as the isNotEmpty used in other methods.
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
        // CardDetailCallback receives path with its query string, so the order id is part of the
        // string it gets.
        val callResult = CardDetailCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    //获取支付信息
    fun getPayInfo(payType: Int, orderId: Int, callback: (PayInfo) -> Unit) {

        val host = URL.DN                                   //域名
        // payType 1 selects the ordinary pay-info path and the field name orderId; any other value
        // selects the vipCard path and vipCardOrderId. For payType 2 and orderId 55 the request
        // goes to /iceberg/order/app/vipCard/pay/info with vipCardOrderId=55.
        var path = "/iceberg/order/app/pay/info"
        if (payType != 1) {
            path =  "/iceberg/order/app/vipCard/pay/info"
        }
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        // The single field's key follows the same payType test as the path above, so path and key
        // always belong to the same variant.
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
        // The callback gets whichever path was chosen, so each variant is reported under its own
        // path.
        val callResult = PayInfoCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    //版本更新
    fun getVersionUpdate(callback: (VersionInfo) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/version/check"                                //URI
        val url = OK.doURL(host + path)   //URL

        // No fields of its own; the map stays empty, so only the token and signature fields go
        // out.
        val params = mutableMapOf<String, String>()

        // No START_PROGRESS is posted for the version check, and VersionUpdateCallback gets false
        // as its first argument below.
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
        // The first argument is false, matching the missing START_PROGRESS above, as in
        // getSearchWord.
        val callResult = VersionUpdateCallback(false, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }

    // 特权页面
    fun teQuanYouDaoGouMaiYe(id: String, callback: (TeQuanYouDaoGouMaiYe) -> Unit) {

        val host = URL.DN                                   //域名
        val path = "/iceberg/app/throne/buyPage"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        // id is the only field and is sent as given; passing "dont_add" would drop it.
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
        // orderId is the only field; the response is delivered as BaseBean1.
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
        // throneId goes into the query string, while throneComboId and isBuyVip are sent as form
        // fields.
        val path = "/iceberg/app/throne/createThroneOrder?throneId=$throneId"                                //URI
        val url = OK.doURL(host + path)   //URL

        val params = mutableMapOf<String, String>()
        params.put("throneComboId", throneComboId)
        // isBuyVip true sends "1" and false sends "2".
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
        // The callback receives path including the throneId query.
        val callResult = TeQuanGouMaiCallback(true, true, path, startTime, callback)    //初始化网络访问回调结果类
        builder.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callResult)
    }



    fun duiHuanQuanYiKaQuan(throneId : String, itemId : String,
                            callback : (BaseBean3) -> Unit) {
        // throneId and itemId are both sent as given; the result is parsed as BaseBean3.
        val params = arrayOf(
            Pair("throneId", throneId)
            ,Pair("itemId", itemId)
        )
        val requestTime = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        // str_time is the one value used for both the sign and the t field.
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
        // BaseBean3 here differs from the BaseBean1 most other action calls return.
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(DuiHuanQuanYiKaQuanCallback(true, true, "/iceberg/app/throne/exchange", requestTime, callback))
    }
    fun dingDanXiangQing(orderId : String,
                            callback : (DingDanXiangQing) -> Unit) {
        // orderId is the only field; DingDanXiangQingCallback delivers the throne order detail.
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
            .execute(DingDanXiangQingCallback(true, true, "/iceberg/app/throne/getThroneOrderDetail", requestTime, callback))
    }
    fun getTopButton(
                            callback : (TopButton) -> Unit) {
        // The empty array means only the token and the fixed fields are sent.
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
            .execute(TopButtonCallback(true, true, "/iceberg/app/throne/getTopButton", requestTime, callback))
    }
    fun woDeDuiHuanQuan(status : Int, pageNum : Int,
                            callback : (WoDeDuiHuanQuan) -> Unit) {
        // Both Ints become decimal strings, e.g. status 2 and pageNum 1 are sent as "2" and "1"; a
        // number can never equal the "dont_add" marker, so both fields are always sent.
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
            .execute(WoDeDuiHuanQuanCallback(true, true, "/iceberg/app/throne/mine/getMyThroneCombo", requestTime, callback))
    }
    fun duiYingTeQuanLieBiao(throneId : Int, pageNum : Int,
                        callback : (DuiYingTeQuanLieBiao) -> Unit) {
        // Same two Int-derived fields as teQuanFenYe, always sent, but a different path and result
        // type.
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
            .execute(DuiYingTeQuanLieBiaoCallback(true, true, "/iceberg/app/throne/mine/getThroneList", requestTime, callback))
    }
    fun teQuanFenYe(throneId : Int, pageNum : Int,
                        callback : (TeQuanFenYe) -> Unit) {
        // Same fields as duiYingTeQuanLieBiao, sent to /iceberg/app/throne/page instead.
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
            .execute(TeQuanFenYeCallback(true, true, "/iceberg/app/throne/page", requestTime, callback))
    }

    /**
     * 取消订单
     */
    fun dingDanQuXiao(
        orderId: String,
        callback: ((result: BaseBean1) -> Unit)
    ) {
        // The explicit Array type matches what the forEach below iterates; orderId is sent as
        // given.
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "orderId" to orderId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/throne/throneCancel"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/throne/throneCancel"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        // The empty string in the middle adds nothing, so the MD5 input is the same
        // "HB_ANDROID_USER" + t + version name used elsewhere.
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        // The "" + prefix inside the template leaves the logged text unchanged.
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        // The named arguments show which flag is which: showProgress and needToast are both true,
        // and the start time goes in as time1.
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                DingDanQuXiaoCallback(
                    showProgress = true,
                    needToast = true,
                    url = "/iceberg/app/throne/throneCancel",
                    time1 = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 券码兑换
     */
    fun quanMaDuiHuan(
        code: String,
        callback: ((result: QuanMaDuiHuan) -> Unit)
    ) {
        // code is the only field and is sent as given.
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "code" to code
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/ticket/app/coupon/exchange"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/ticket/app/coupon/exchange"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        // needToast is false for this call, and the start time is passed under the name startTime
        // rather than time1.
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                QuanMaDuiHuanCallback(
                    showProgress = true,
                    needToast = false,
                    url = "/iceberg/ticket/app/coupon/exchange",
                    startTime = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 检查话费充值的tab
     */
    fun checkTheCallRechargeTAB(
        callback: ((result: RechargeTAB) -> Unit)
    ) {
        // The pair list is empty, so only the token and the fixed fields are sent.
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(

            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/phoneBill/app/tab"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/phoneBill/app/tab"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        // CheckTheCallRechargeTabCallback is built with the same named arguments as dingDanQuXiao.
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CheckTheCallRechargeTabCallback(
                    showProgress = true,
                    needToast = true,
                    url = "/iceberg/phoneBill/app/tab",
                    time1 = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 取消充值订单
     */
    fun cancelRecharge(
        orderId: Int,
        callback: ((result: BaseBean1) -> Unit)
    ) {
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(

            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/cancel"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/cancel"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        // Both flags are true and the start time goes in as time1, as in dingDanQuXiao.
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CancelRechargeCallback(
                    showProgress = true,
                    needToast = true,
                    url = "/iceberg/app/phoneBill/order/cancel",
                    time1 = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 创建充值订单
     */
    fun createRechargeOrder(
        phoneNum: String,
        phoneBillId: String,
        callback: ((result: RechargeOrder) -> Unit)
    ) {
        // phoneNum and phoneBillId are sent as given, in that order.
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "phoneNum" to phoneNum,
                "phoneBillId" to phoneBillId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/create"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/create"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                CreateRechargeOrderCallback(
                    showProgress = true,
                    needToast = true,
                    url = "/iceberg/app/phoneBill/order/create",
                    time1 = startTimeMillis,
                    callback = callback
                )
            )
    }

    /**
     * 获取话费充值支付信息
     */
    fun getRechargePayInfo(
        orderId: String,
        callback: ((result: PayInfo) -> Unit)
    ) {
        // Delivers the same PayInfo type as getPayInfo, but from the phone-bill path and with
        // orderId as a String.
        val pairs: Array<Pair<String, String>> =
            arrayOf<Pair<String, String>>(
                "orderId" to orderId
            )
        val startTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        val t: String = System.currentTimeMillis().toString()
        val builder: PostFormBuilder =
            OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/iceberg/app/phoneBill/order/pay/info"))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", "${URL.DN + "/iceberg/app/phoneBill/order/pay/info"}")
        pairs.forEach {
            if (it.second != "dont_add") {
                builder.addParams(it.first, it.second)
            }
            Log.d("OK_Result", "参数：${it.first}, ${it.second}")
        }
        val token: String = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            // the token value itself is kept out of the log
            Log.d("OK_Result", "参数: token, ******")
        }
        val sign: String =
            MD5Utils.md5("HB_ANDROID_USER${t}" + "" + AppUtils.versionName(
                BaseApplication.instance
            ))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${"" + AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, ${t}")
        Log.d("OK_Result", "参数: v, ${"" + AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        builder.build()
            .connTimeOut(6000L)
            .readTimeOut(6000L)
            .writeTimeOut(6000L)
            .execute(
                RechargePayInfoCallback(
                    showProgress = true,
                    needToast = true,
                    url = "/iceberg/app/phoneBill/order/pay/info",
                    time1 = startTimeMillis,
                    callback = callback
                )
            )
    }

    // Request methods that post form parameters to the server, add the token and
    // signature headers, and deliver the response.

   //  ========================================================= 接口 =========================================================

   /**
    * 点赞加一
    */
   public fun clickAddOne(id: String, callback: (BaseBean1) -> Unit) {
      // 参数
      val params = arrayOf("taskId" to id)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/push/addPointNum"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // The caller's id is sent under the key taskId, not id.
      Log.d("OK_Result", URL.DN + "/iceberg/app/push/addPointNum")
      // 参数
      for (p in params) {
         // A value equal to the marker is logged but not sent, as in the methods above.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // The token is added as the Authorization header and again as a form field only when one is
      // stored.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // The sign is computed from time, the same string sent as the t field below.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         ClickAddOneCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/app/push/addPointNum",
            time1 = startTime,
            callback = callback
         )
      )
   }

   /**
    * 特权包描述
    */
   public fun teQuanBaoMiaoShu(id: Int, callback: (TeQuanBaoMiaoShu) -> Unit) {
      // 参数
      val params = arrayOf("id" to id.toString())
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/throne/getThroneDesc"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // id is an Int converted to its decimal string, so it is always sent.
      Log.d("OK_Result", URL.DN + "/iceberg/app/throne/getThroneDesc")
      // 参数
      for (p in params) {
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         TeQuanBaoMiaoShuCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/app/throne/getThroneDesc",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 企业专区 - 首页
    */
   public fun qi_ye_zhuan_qu_shou_ye(customerId: String, callback: (QiYeZhuanQuShouYe) -> Unit) {
      // 参数
      val params = arrayOf("customerId" to customerId)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/index"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // customerId is the only field and is sent as given.
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/index")
      // 参数
      for (p in params) {
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         QiYeZhuanQuShouYeCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/enterprise/app/customer/index",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 分页查看各个标签下的权益
    */
   public fun fen_ye_cha_kan_ge_ge_biao_qian_xia_de_quan_yi(latitude: String, longitude: String, labelId: String, pageNum: String, callback: (FenYeChaKanGeGeBiaoQianXiaDeQuanYi) -> Unit) {
      // 参数
      val params = arrayOf("latitude" to latitude, "longitude" to longitude, "labelId" to labelId, "pageNum" to pageNum, "cityId" to SPUtils.getSP(BaseApplication.getInstance(), "cityId", "").toString())
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/item/label/page"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // cityId is read from preferences and added after the caller's four fields; an empty stored
      // value is still sent as an empty field.
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/item/label/page")
      // 参数
      for (p in params) {
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         FenYeChaKanGeGeBiaoQianXiaDeQuanYiCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/enterprise/app/customer/item/label/page",
            time1 = startTime,
            callback = callback
         )
      )
   }

   /**
    * 查看我的企业信息
    */
   public fun cha_kan_wo_de_qi_ye_xin_xi(callback: (ChaKanWoDeQiYeXinXi) -> Unit) {
      // 参数
      val params = arrayOf<Pair<String, String>>()
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/mine"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // No fields; only the token and the fixed fields are sent.
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/mine")
      // 参数
      for (p in params) {
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         ChaKanWoDeQiYeXinXiCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/enterprise/app/customer/mine",
            time1 = startTime,
            callback = callback
         )
      )
   }

   /**
    * 广告页：获取图片地址
    */
   public fun guang_gao_ye_huo_qu_tu_pian_di_zhi(port: String, callback: (GuangGaoYeHuoQuTuPianDiZhi) -> Unit, callback1: () -> Unit) {
      // 参数
      val params = arrayOf("port" to port)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/advertise/app/getAdvertPage"))
      
      // 参数
      for (p in params) {
         // This method writes no log lines at all, so nothing about this request appears under
         // OK_Result.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // Without a stored token the request still goes out, signed but unauthenticated.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
      }
      
      // 签名
      request.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}"))
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      
      // 连接、读、写超时均为 6 秒；失败时回调 callback1
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         GuangGaoYeHuoQuTuPianDiZhiCallback(
            showProgress = true,
            needToast = true,
            url = "/iceberg/advertise/app/getAdvertPage",
            time1 = startTime,
            callback1 = callback1,
            callback = callback
         )
      )
   }



    // Signed form POST: request params ("dont_add" values are only logged), token, client, device, time and version.
    private inline fun <reified T> OK.signedPost(url: String, params: Array<out Pair<String, String>>, isShowProgress: Boolean, isHeader: Boolean, crossinline callback: (T) -> Unit) {
        // Generic form of the pattern the hand-written methods repeat. T is reified so
        // parseNetworkResponse can name T::class.java for Gson, and callback is crossinline
        // because it is called from inside the anonymous Callback object rather than directly in
        // this body. start is the elapsed-time reference; date is read separately and is the
        // signed and sent t value.
        val start = System.currentTimeMillis()
        // START_PROGRESS is posted only when isShowProgress is true; the else branch does nothing.
        when {
            isShowProgress -> EventBus.getDefault().post(Message.obtain().also { it.what = MsgWhat.START_PROGRESS })
            else -> Unit
        }
        val date = System.currentTimeMillis().toString()
        // Each also step returns the builder unchanged, so the chain logs, adds the fields, the
        // token and the signature in that fixed order before build().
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
               // body()!! throws NullPointerException when the body is null; otherwise the whole
               // body string is parsed into T.
               override fun parseNetworkResponse(response: Response, id: Int): T =
                   Gson().fromJson(response.body()!!.string(), T::class.java)

               // A failure only logs the message and, when progress was shown, posts
               // STOP_PROGRESS; no toast is shown and callback is not called.
               override fun onError(call: Call, e: Exception, id: Int) {
                   Log.d("OK_Result", url + ", " + e.message)
                   if (isShowProgress) EventBus.getDefault().post(Message.obtain().also { it.what = MsgWhat.STOP_PROGRESS })
               }

               // Logs the elapsed time since start, e.g. 320 ms as "<url>, 320ms", then calls
               // callback, then closes the progress only if this call opened it.
               override fun onResponse(response: T, id: Int) {
                   Log.d("OK_Result", url + ", " + (System.currentTimeMillis() - start) + "ms")
                   callback(response)
                   if (isShowProgress) EventBus.getDefault().post(Message.obtain().also { it.what = MsgWhat.STOP_PROGRESS })
               }
           })
    }

    /**
     * Posts the ad id to the ad click endpoint through signedPost, with progress shown.
     */
    fun guang_gao_ye_zeng_jia_dian_ji_shu(
        id: String//活动id
        , callback: (GuangGaoYeZengJiaDianJiShu) -> Unit
    ) {
        // The path is passed without the domain; signedPost prefixes URL.DN itself.
        OK.signedPost("/iceberg/advertise/app/addPointNum", arrayOf(
            "id" to id
        ), true, true, callback)
    }

    /**
     * showProgress defaults to false, so no progress events are posted unless the caller asks;
     * fields are sent in the order cityId, longitude, latitude.
     */
    fun shou_ye_biao_qian(
        cityId: String,
        latitude: String,
        longitude: String,
        showProgress: Boolean = false
        , callback: (ShouYeBiaoQian) -> Unit
    ) {
        OK.signedPost("/iceberg/home/app/homeLabel", arrayOf(
            "cityId" to cityId
            , "longitude" to longitude
            , "latitude" to latitude
        ), showProgress, true, callback)
    }

    /**
     * The condition enums map to the same codes as in getRightPage, while location and city come
     * from preferences rather than parameters.
     */
    fun shou_ye_biao_qian_fen_ye(
        id: String//标签id
        , pageNum: String
        , commonType: Condition1 = Condition1.ZUI_XIN
        , typeId: Condition2 = Condition2.BU_XIAN_SHU_XING
        , distanceType: Condition3 = Condition3.FU_JIN
        , callback: (ShouYeBiaoQianFenYe) -> Unit
    ) {
        OK.signedPost("/iceberg/home/app/homeLabel/page", arrayOf(
            "commonType" to when(commonType) {
                // commonType: ZUI_XIN "0", RE_MEN "1", GAO_JIA "2", any other constant "3".
                Condition1.ZUI_XIN -> "0"
                Condition1.RE_MEN -> "1"
                Condition1.GAO_JIA -> "2"
                else -> "3"
            }
            , "typeId" to when(typeId) {
                // The default yields the marker, so typeId is dropped; TONG_YONG_QUAN_YI sends "0"
                // and any other constant "1".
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

    /**
     * latitude, longitude and cityId come from preferences; only itemId comes from the caller.
     */
    fun shang_hu_qi_xia_de_duo_men_dian(
        itemId: String//商品id
        , callback: (ShangHuQiXiaDeDuoMenDian) -> Unit
    ) {
        OK.signedPost("/iceberg/enterprise/merchant/app/store/byItemBind", arrayOf(
            "latitude" to SPUtils.getSP(BaseApplication.instance, "latitude", "").toString()
            , "longitude" to SPUtils.getSP(BaseApplication.instance, "longitude", "").toString()
            , "itemId" to itemId
            , "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString()
        ), true, true, callback)
    }

    /**
     * Passes false for progress, so no progress events are posted for city search.
     */
    fun cheng_shi_sou_suo(
        cityName: String
        , callback: (ChengShiSouSuo) -> Unit
    ) {
        OK.signedPost("/iceberg/home/app/cityProvince/search", arrayOf(
            "cityName" to cityName
        ), false, true, callback)
    }



    /**
     * No fields and no log lines. callback1 is run by the callback object's onError before
     * STOP_PROGRESS, and callback is run only for a non-null parsed body.
     */
    fun deng_lu_zhuang_tai(callback: (BaseBean1) -> Unit, callback1: () -> Unit) {
        val pairs = arrayOf<Pair<String, String>>()
        val currentTimeMillis = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().also {
            it.what = MsgWhat.START_PROGRESS
        })
        val timestamp = System.currentTimeMillis().toString()
        val builder: PostFormBuilder = OkHttpUtils.post()
                .url(OK.doURL(URL.DN + "/account/app/user/mine/handleCustomerStaff"))
        // The empty pair list adds nothing; the loop is kept in the same shape as the other
        // methods.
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
        // dengLuZhuangTaiPostWithErr receives callback1 as err and callback as after.
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(dengLuZhuangTaiPostWithErr(true, true,
                        "/account/app/user/mine/handleCustomerStaff", currentTimeMillis, callback1, callback))
    }

    /**
     * Builds a GenericsCallback<BaseBean1> whose error path calls err, prints the stack trace and
     * posts STOP_PROGRESS, and whose success path calls after only for a non-null body and posts
     * STOP_PROGRESS either way.
     */
    private fun dengLuZhuangTaiPostWithErr(
        showCloseBtn: Boolean,
        needLogin: Boolean, path: String, start: Long, err: () -> Unit, after: (BaseBean1) -> Unit
    ): GenericsCallback<BaseBean1> {
        // The anonymous ParameterizedType given to the constructor reports BaseBean1 as its single
        // type argument, with no owner type.
        return object :
            GenericsCallback<BaseBean1>(object : ParameterizedType {//GenericsCallback重写getType获取范型表达式
                override fun getOwnerType(): Type? = null

                override fun getRawType(): Type = Object::class.java//什么都没指定就用Object,所以最好用自己的Bean

                /**
                 * arrayOfNulls creates a one-slot Array<Type?>; after slot 0 is filled,
                 * requireNoNulls converts it into the non-null Array<Type> the override must
                 * return, and it would throw IllegalArgumentException if the slot were still null.
                 */
                override fun getActualTypeArguments(): Array<Type> {
                    val res = arrayOfNulls<Type>(1)
                    res[0] = BaseBean1::class.java//看了源码,这是给你解析类的
                    return res.requireNoNulls()
                }//返回Type[]
            }) {
            // err runs first, before the stack trace and STOP_PROGRESS, so an exception from err
            // skips both.
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                err()
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            // A null response skips after but still posts STOP_PROGRESS, so the indicator closes
            // without the caller being told.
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

    /**
     * No fields; the category list is parsed as ShangPinLeiMu.
     */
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
        // The callback builder gets the path and start time for the same call shape as the other
        // GenericsCallback helpers.
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(shangPinLeiMuPost(true, true,
                        "/iceberg/app/goods/category/all", currentTimeMillis, callback))
    }

    /**
     * Same pattern as dengLuZhuangTaiPostWithErr, but with no error lambda: onError only prints
     * the stack trace and posts STOP_PROGRESS, so the caller gets no signal on failure.
     */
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
            // On failure the only outcomes are the printed stack trace and the STOP_PROGRESS
            // event.
            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                e?.printStackTrace()
                EventBus.getDefault().post(Message.obtain().also {
                    it.what = MsgWhat.STOP_PROGRESS
                })
            }

            // A null body skips after but still closes the progress indicator.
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

    /**
     * goodsId is the only field and is sent as given.
     */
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

    /**
     * Same pattern with ShangPinXiangQing as the type argument.
     */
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

    /**
     * showProgress only decides whether START_PROGRESS is posted here; it is also handed to
     * shangPinFenYePost as its first argument.
     */
    fun shang_pin_fen_ye(category1: String, pageNum: String, showProgress: Boolean = true, callback: (ShangPinFenYe) -> Unit) {
        val pairs = arrayOf(
                "category1" to category1,
                "pageNum" to pageNum
        )
        val currentTimeMillis = System.currentTimeMillis()
        // With showProgress false no START_PROGRESS is posted; the rest of the request is
        // unchanged.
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
        // The resulting callback posts STOP_PROGRESS on both paths whatever showProgress was.
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(shangPinFenYePost(showProgress, true,
                        "/iceberg/app/goods/page", currentTimeMillis, callback))
    }

    /**
     * Same pattern with ShangPinFenYe as the type argument.
     */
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

    /**
     * The six address fields are always sent as given, even when empty, while orderId is left out
     * unless the caller passes one.
     */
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
        // The progress event is posted unconditionally for this request.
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

    /**
     * Same pattern with TianJiaShouHuoDiZhi as the type argument.
     */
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

    /**
     * orderId is the only field; the result is delivered as BaseBean1.
     */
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

    /**
     * Same pattern as dengLuZhuangTaiPostWithErr but without the error lambda.
     */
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

    /**
     * channelType is "1" when isMiGu is true and "0" otherwise; goodsId and goodsSplitId are sent
     * as given.
     */
    fun xia_dan(goodsId: String, isMiGu: Boolean, goodsSplitId: String, callback: (BaseBean5) -> Unit) {
        val params = ArrayList<Pair<String, String>>()
        params.add("goodsId" to goodsId)
        // The mapped channelType can never equal the marker, so it is always sent.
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
    /**
     * Same endpoint and same three fields as xia_dan, added in a different order, with the result
     * parsed as DaiZhiFuDingDanXiangQing by a different callback.
     */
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
    /**
     * Fetches by orderId from /iceberg/goods/order/app/order/detail, delivering the same type as
     * the goods-based variant above but through DaiZhiFuDingDanXiangQingAltCallback.
     */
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
                .execute(DaiZhiFuDingDanXiangQingAltCallback(true, true, "/iceberg/goods/order/app/order/detail", beginTime, callback))
    }
    /**
     * orderId and remarks are sent as given; an empty remark is sent as an empty field.
     */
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
        // DAI_FU_KUAN gives "10", DAI_FA_HUO "80", YI_WAN_CHENG "85", TUI_KUAN "15"; e.g. TUI_KUAN
        // with pageNum "2" sends status=15 and pageNum=2.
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
        // With showProgress false no START_PROGRESS is posted; the same flag is passed to
        // WoDeDingDanCallback as its first argument.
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

        // The first callback argument is showProgress rather than a fixed true.
        builder.build()
                .connTimeOut(6000)
                .readTimeOut(6000)
                .writeTimeOut(6000)
                .execute(WoDeDingDanCallback(showProgress, true, "/iceberg/goods/order/app/myOrder/page", beginTime, callback))
    }

    // Order detail request and the payment confirmation requests
    // (China Merchants Bank, Alipay, score and WeChat).

    fun ding_dan_xiang_qing(orderId:String,callback: (DingDanDetail) -> Unit) {
        // Same path as dai_zhi_fu_ding_dan_xiang_qing1, but the result is delivered as
        // DingDanDetail.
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

        // 1000 * 6 is 6000 ms, the same timeouts the other methods use.
        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(DingDanDetailCallback(true, true, url, time, callback))
    }

    /**
     * goodsSplitId and remarks default to empty strings, not to the marker, so they are always
     * sent, possibly as empty fields; channelType is "1" or "0" as in xia_dan.
     */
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
                .execute(QueRenZhiFuZhaoHangCallback(true, true, url, time, callback))
    }

    /**
     * Same six fields as que_ren_zhi_fu_zhao_hang; only the path and the AliPay result type
     * differ.
     */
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
                .execute(QueRenZhiFuZhiFuBaoCallback(true, true, url, time, callback))
    }

    /**
     * Only four fields: no channelType, goodsSplitId or remarks. payPwd is logged as ***, and the
     * callback gets false as its second argument.
     */
    fun que_ren_zhi_fu_he_bei(orderId:String, addressId:String,goodsId:String,payPwd:String,
                              callback: (BaseBean3) -> Unit) {
        val url = "/iceberg/goods/order/app/pay/score"
        // payPwd is sent as given in the form.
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

        // QueRenZhiFuHeBeiCallback is the one payment callback here built with false as its second
        // argument.
        requestCall.build()
                .connTimeOut(1000 * 6)
                .readTimeOut(1000 * 6)
                .writeTimeOut(1000 * 6)
                .execute(QueRenZhiFuHeBeiCallback(true, false, url, time, callback))
    }

    /**
     * Same six fields as the other payment confirmations, sent to the WeChat path.
     */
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
                .execute(QueRenZhiFuWeiXinCallback(true, true, url, time, callback))
    }



    /**
     * orderId and payPwd default to the marker and are omitted unless passed; the other five
     * fields are always sent, with channelType mapped from isMiGu.
     */
    fun sheng_Cheng_Ding_Dan_He_Bei(goodsId: String, addressId: String,
        orderId:String = "dont_add", payPwd: String = "dont_add",
        isMiGu: Boolean, goodsSplitId:String, remarks:String,
        callback:(Sheng_Cheng_Ding_Dan_He_Bei) -> Unit){

        // The field order here is the order in which they are added and logged.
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
            // payPwd is masked as *** in the log even when it is sent.
            Log.d("OK_Result", "参数：" + param.first + ", " + (if (param.first == "payPwd") "***" else param.second))
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.length > 0) {
            builder.addHeader("Authorization", "Bearer " + token)
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())

            Log.d("OK_Result", "参数: token, ***")

        }

        // apiKey is the Hb-sign value, computed with the same formula as elsewhere.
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

    /**
     * goodsId is the only field; LimitCitiesCallback delivers the result.
     */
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
            .execute(LimitCitiesCallback(true,
                true,
                "/iceberg/goods/order/app/getLimitArea",
                startTime,
                callback))
    }

    /**
     * The default empty channelIdStr becomes the marker, so the field is omitted; a non-empty
     * value such as "abc" is sent as given.
     */
    fun getHomeIcon(channelIdStr:String = "", callback:(HomeLabel) -> Unit){

        // Mapping empty to the marker keeps an empty string from being sent as a field.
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
                .execute(HomeIconCallback(true,
                        true,
                        "/iceberg/home/app/icon",
                        startTime,
                        callback))
    }

    /**
     * No fields; only the token and the fixed fields are sent.
     */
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
                .execute(HotCitiesCallback(true,
                        true,
                        "/iceberg/home/app/getHotCities",
                        startTime,
                        callback))
    }

    /**
     * An empty reason, the default, becomes the marker so applyDesc is omitted; a non-empty reason
     * is sent as given.
     */
    fun tuiKuan(orderId:String, reason:String = "", callback: (BaseBean1) -> Unit) {

        // orderId is always sent.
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

    /**
     * wo_de_ding_dan maps four of these six states to status codes; ALL and YI_SHI_XIAO send no
     * status field.
     */
    enum class OrderState {
        ALL,
        DAI_FU_KUAN,
        DAI_FA_HUO,
        YI_WAN_CHENG,
        YI_SHI_XIAO,
        TUI_KUAN
    }

    //权益详情
    fun getRightDetail(callback: (RightDetail) -> Unit, id: String, latitude: String, longitude: String, isEnterprise: Boolean) {
        // payEntrance is "2" for enterprise and "1" otherwise, as in createRightOrder; the same
        // URL.RIGHT_DETAIL value is handed to OK.postForm and to the callback, and the start time
        // is read in the argument list.
        OK.postForm(URL.RIGHT_DETAIL, true, RightDetailCallback(true, true, URL.RIGHT_DETAIL, System.currentTimeMillis(), callback),
                "id" to id, "latitude" to latitude, "longitude" to longitude, "payEntrance" to if (isEnterprise) "2" else "1")
    }

    //搜索
    fun search(callback: (Search) -> Unit, keyword: String, pageNum: String = "1") {
        // pageNum defaults to "1"; latitude, longitude and cityId come from preferences, keyword
        // from the caller.
        OK.postForm(URL.SEARCH, true, SearchCallback(true, true, URL.SEARCH, System.currentTimeMillis(), callback),
                "keyword" to keyword, "pageNum" to pageNum,
                "latitude" to SPUtils.getSP(BaseApplication.instance, "latitude", "").toString(),
                "longitude" to SPUtils.getSP(BaseApplication.instance, "longitude", "").toString(),
                "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString())
    }

    //轮播图
    fun getBannerPic(callback: (LunBoTu) -> Unit) = getBannerPic(callback, true)

    /**
     * The one-argument overload passes true; showProgress is given both to OK.postForm and as the
     * callback's first flag, so the two agree.
     */
    fun getBannerPic(callback: (LunBoTu) -> Unit, showProgress: Boolean) {
        OK.postForm(URL.LUN_BO_TU, showProgress, BannerPicCallback(showProgress, true, URL.LUN_BO_TU, System.currentTimeMillis(), callback))
    }

    //禾卡专属
    fun getHeKaExclusiveData(pageNum: Int, callback: (HeKaExclusive) -> Unit) {
        // The path is URL.HE_KA_EXCLUSIVE with "/page" appended, used for both OK.postForm and the
        // callback; typeId is always "1" and pageNum is sent as its decimal string.
        OK.postForm(URL.HE_KA_EXCLUSIVE + "/page", true, HeKaExclusiveDataCallback(true, true, URL.HE_KA_EXCLUSIVE + "/page", System.currentTimeMillis(), callback),
                "pageNum" to "$pageNum", "typeId" to "1",
                "latitude" to SPUtils.getSP(BaseApplication.instance, "latitude", "").toString(),
                "longitude" to SPUtils.getSP(BaseApplication.instance, "longitude", "").toString(),
                "cityId" to SPUtils.getSP(BaseApplication.instance, "cityId", "").toString())
    }

    //权益分类
    fun getRightClassDisplay(level: Int, callback: (RightClass) -> Unit) {
        // level is sent as its decimal string, e.g. 2 becomes "2".
        OK.postForm(URL.RIGHT_CLASS_LIST, true, RightClassDisplayCallback(true, true, URL.RIGHT_CLASS_LIST, System.currentTimeMillis(), callback),
                "level" to "$level")
    }

    //灵签卡列表
    fun getChangeCardList(callback: (ChangeCardList) -> Unit) {
        // No fields beyond what OK.postForm adds.
        OK.postForm(URL.LING_QIAN_CARD_LIST, true, ChangeCardListCallback(true, true, URL.LING_QIAN_CARD_LIST, System.currentTimeMillis(), callback))
    }

    //兑换灵签卡, 失败由页面提示
    fun exchange(cardId: String, payPwd: String, callback: (BaseBean1) -> Unit) {
        // cardId and payPwd are passed to OK.postForm as given, and the callback gets false as its
        // second argument.
        OK.postForm(URL.LING_QIAN_DUI_HUAN, true, ExchangeCallback(true, false, URL.LING_QIAN_DUI_HUAN, System.currentTimeMillis(), callback),
                "cardId" to cardId, "payPwd" to payPwd)
    }

    //消息中心 type 1推送 2通知
    fun getMessageCenterData(type: Int, pageNum: Int, callback: (MessageCenter) -> Unit) {
        // type and pageNum are sent as decimal strings, e.g. type 2 and pageNum 1 become "2" and
        // "1".
        OK.postForm(URL.MESSAGE_CENTER, true, MessageCenterCallback(true, true, URL.MESSAGE_CENTER, System.currentTimeMillis(), callback),
                "type" to "$type", "pageNum" to "$pageNum")
    }

    //消息已读
    fun setMsgRead(id: Int, callback: (BaseBean1) -> Unit) {
        // id is sent as its decimal string.
        OK.postForm(URL.SET_HAVE_READ, true, SetMsgReadCallback(true, true, URL.SET_HAVE_READ, System.currentTimeMillis(), callback),
                "id" to "$id")
    }

    //话费充值顶部文字
    fun getRechargeTip(callback: (RechargeTip) -> Unit) {
        // No fields beyond what OK.postForm adds.
        OK.postForm(URL.RECHARGE_TIP, true, RechargeTipCallback(true, true, URL.RECHARGE_TIP, System.currentTimeMillis(), callback))
    }

    //充值记录
    fun getRechargeRecord(callback: (RechargeRecord) -> Unit) {
        // No fields beyond what OK.postForm adds.
        OK.postForm(URL.RECHARGE_RECORD, true, RechargeRecordCallback(true, true, URL.RECHARGE_RECORD, System.currentTimeMillis(), callback))
    }

    //小程序码
    fun getAppletQrCode(id: String, callback: (WxSharePic) -> Unit) {
        // id is the only field and is sent as given.
        OK.postForm(URL.WX_SHARE_PIC, true, AppletQrCodeCallback(true, true, URL.WX_SHARE_PIC, System.currentTimeMillis(), callback),
                "id" to id)
    }
}
