/*
 * Sends signed form POST requests through OkHttpUtils and turns server error codes into navigation
 * to the login, certification or password screens. Each sender runs the URL through doURL and adds
 * the caller's pairs, the stored token (as a Bearer header and a form parameter) and the fixed c,
 * d, t, v parameters. It also adds an Hb-sign MD5 over the client id, the timestamp and the
 * version name. getBitmap skips the token and the OPTIONAL filter. Progress is shown by a
 * START_PROGRESS message on the default EventBus before execute and a matching STOP_PROGRESS in
 * the callbacks. The typed variants check the JSON success flag before parsing the body with Gson.
 */
package com.hb.wobei.refactor.network

import android.content.Intent
import android.graphics.Bitmap
import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.login.SetPasswordActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.login.certification.CertificationActivity
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.ToastUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.BitmapCallback
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

object OK {

    /**
     * Sentinel value: a pair whose value equals it is left out of the form by postForm and the
     * typed senders, so callers can pass optional fields without branching. getBitmap does not
     * filter it.
     */
    const val OPTIONAL = "dont_add"

    //是否已登录
    fun hasToken() = SPUtils.getSP(BaseApplication.instance, "token", "").toString().isNotEmpty()

    /**
     * 返回原始json, 由调用方判断success
     */
    fun post(url: String, vararg pairs: Pair<String, String>, onSuccess: (result: String) -> Unit) = post(url, true, *pairs, onSuccess = onSuccess)

    /**
     * Raw-string variant: onSuccess gets the body unchecked. STOP_PROGRESS is posted only when
     * showProgress is true, which matches the START_PROGRESS that postForm posted.
     */
    fun post(url: String, showProgress: Boolean, vararg pairs: Pair<String, String>, onSuccess: (result: String) -> Unit) = postForm(url, showProgress, object : StringCallback() {

        override fun onError(call: Call?, e: Exception?, id: Int) {
            ToastUtils.toast("网络异常")
            if (showProgress) {
                EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
            }
        }

        override fun onResponse(response: String?, id: Int) {
            if (showProgress) {
                EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
            }
            Log.d("OK_Result", response)
            // A null body returns early, so onSuccess is not called; progress has already been
            // stopped above.
            onSuccess(response ?: return)
        }
    }, *pairs)

    inline fun <reified T : Any> post(url: String, vararg pairs: Pair<String, String>, showProgress: Boolean = true, needToast: Boolean = true, noinline onSuccess: (result: T) -> Unit) =
            post(url, onSuccess, arrayOf(*pairs), needToast, false, showProgress)

    /**
     * 带token和签名的表单请求, 值为 dont_add 的参数不提交; 由callback结束进度条
     */
    fun postForm(url: String, showProgress: Boolean, callback: StringCallback, vararg pairs: Pair<String, String>) {
        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        }
        // One timestamp string serves both the Hb-sign hash and the t parameter, so the header and
        // the parameter agree.
        val time = System.currentTimeMillis().toString()
        val post = OkHttpUtils.post().url(doURL(URL.DN + url))
        Log.d("OK_Result", URL.DN + url)
        for (pair in pairs) {
            if (pair.second != OPTIONAL) {
                post.addParams(pair.first, pair.second)
            }
        }
        // The token is read fresh on each call and added only when non-empty, so requests made
        // before login carry neither the Authorization header nor the token parameter.
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            post.addHeader("Authorization", "Bearer $token")
            post.addParams("token", token)
        }
        post.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance)))
        post.addParams("c", "HB_ANDROID_USER")
        post.addParams("d", AppUtils.getIMEI())
        post.addParams("t", time)
        post.addParams("v", AppUtils.versionName(BaseApplication.instance))
        // Connect, read and write timeouts are each 6000 ms; the callback is responsible for
        // stopping progress.
        post.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(callback)
    }

    /**
     * 默认显示progress 默认弹Toast 不加默认的Get请求参数
     */
    @PublishedApi internal inline fun <reified T : Any> post(url : String, noinline onSuccess: (result : T) -> Unit, pairs: Array<Pair<String, String>>, needToast: Boolean = true, addGet: Boolean = false, showProgress: Boolean = true) {
        // startTime feeds two timings logged at the end: OK_TIME1 up to the moment the response
        // arrives, and OK_TIME2 also including onSuccess.
        val startTime: Long = System.currentTimeMillis()   //获取开始时间
        // T::class.java keeps only the raw class, so for a generic T such as List<Foo> Gson gets
        // no element type.
        val resultClass = T::class.java

        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        }

        val time = System.currentTimeMillis().toString()
        // With addGet, c, d, t and v also go into the query string, in addition to the form
        // parameters added below. Example: url "/a" gives URL.DN +
        // "/a?c=HB_ANDROID_USER&d=…&t=…&v=…" before doURL.
        val post = OkHttpUtils.post().url(doURL(URL.DN + url + (if (addGet) "?c=HB_ANDROID_USER&d=${AppUtils.getIMEI()}&t=$time&v=${AppUtils.versionName(BaseApplication.instance)}" else "")))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (pair in pairs) {
            if (pair.second != OPTIONAL) {
                post.addParams(pair.first, pair.second)
            }
            // The log line sits outside the if, so OPTIONAL pairs are logged even though they are
            // not sent.
            Log.d("OK_Result", "参数：${pair.first}, ${pair.second}")
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            post.addHeader("Authorization", "Bearer $token")
            post.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        val sign = MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance))
        post.addHeader("Hb-sign", sign)
        post.addParams("c", "HB_ANDROID_USER")
        post.addParams("d", AppUtils.getIMEI())
        post.addParams("t", time)
        post.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
        Log.d("OK_Result", "参数: t, $time")
        Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.instance)}")
        Log.d("OK_Result", "请求头: Hb-sign, $sign")
        post.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(object : StringCallback() {

            override fun onError(call: Call?, e: Exception?, id: Int) {
                val handledMsg = "网络异常"
                ToastUtils.toast(handledMsg)
                // Cancels the failed call before stopping progress; the caller's onSuccess is
                // never invoked on network errors.
                call?.cancel()
                if (showProgress) {
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
            }

            override fun onResponse(response: String?, id: Int) {
                val endTime1 : Long = System.currentTimeMillis()
                if (showProgress) {
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                Log.d("OK_Result", response)
                Log.d("OK_Result", "=========================END================================\n")

                if (needToast) {
                    Log.d("fsdgwew", "弹出了1")
                    // The success check runs only when needToast is true; with needToast false,
                    // every body, failed or not, goes to Gson and onSuccess.
                    val jo = JsonParser().parse(response)?.asJsonObject
                    val isSuccess = jo?.get("success")?.asBoolean
                    // A missing success field gives null and counts as success. Only an explicit
                    // false takes the failure branch.
                    if (isSuccess != null && !isSuccess) {
                        Log.d("fsdgwew", "弹出了2")
                        val msg = jo?.get("msg")
                        if (msg != null) {
                            // jo is non-null here because msg came from it. Code 4004 gets no
                            // toast because checkCode opens the login screen for it instead.
                            if (jo!!.get("code")?.asString != "4004") {
                                Log.d("fsdgwew", "弹出了3")
                                ToastUtils.toast(msg.asString)
                            }
                            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                        }
                        // checkCode runs whether or not msg exists, and the early return keeps
                        // onSuccess from seeing a failed response.
                        jo?.get("code")?.let { checkCode(it.asString) }
                        return
                    }
                }

                onSuccess(AbstractActivity.gson.fromJson(response, resultClass))
                
                val endTime = System.currentTimeMillis()
                Log.d("OK_TIME1", "$url" + "请求耗时" + "${endTime1 - startTime}ms")
                Log.d("OK_TIME2", "$url" + "总共耗时 " + "${endTime - startTime}ms")
            }
        })
    }

    /**
     * Same flow as the internal typed post without the debug logging, except that a network error
     * calls onFailed instead of showing a toast.
     */
    private inline fun <reified T : Any> postWithErr(url : String, noinline onSuccess: (result : T) -> Unit, noinline onFailed : () -> Unit, pairs: Array<Pair<String, String>>, needToast: Boolean = true, addGet: Boolean = false, showProgress: Boolean = true) {
        val startTime: Long = System.currentTimeMillis()   //获取开始时间
        val resultClass = T::class.java

        if (showProgress) {
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        }

        val time = System.currentTimeMillis().toString()
        val post = OkHttpUtils.post().url(doURL(URL.DN + url + (if (addGet) "?c=HB_ANDROID_USER&d=${AppUtils.getIMEI()}&t=$time&v=${AppUtils.versionName(BaseApplication.instance)}" else "")))
        for (pair in pairs) {
            if (pair.second != OPTIONAL) {
                post.addParams(pair.first, pair.second)
            }
        }
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            post.addHeader("Authorization", "Bearer $token")
            post.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
        }
        post.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance)))
        post.addParams("c", "HB_ANDROID_USER")
        post.addParams("d", AppUtils.getIMEI())
        post.addParams("t", time)
        post.addParams("v", AppUtils.versionName(BaseApplication.instance))
        post.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(object : StringCallback() {

            override fun onError(call: Call?, e: Exception?, id: Int) {
                onFailed()
                call?.cancel()
                if (showProgress) {
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
            }

            override fun onResponse(response: String?, id: Int) {
                val endTime1 : Long = System.currentTimeMillis()
                if (showProgress) {
                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                }
                Log.d("OK_Result", response)
                if (needToast) {
                    val jo = JsonParser().parse(response)?.asJsonObject
                    val isSuccess = jo?.get("success")?.asBoolean
                    if (isSuccess != null && !isSuccess) {
                        val msg = jo?.get("msg")
                        if (msg != null) {
                            if (jo!!.get("code")?.asString != "4004") {
                                ToastUtils.toast(msg.asString)
                            }
                            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                        }
                        jo?.get("code")?.let { checkCode(it.asString) }
                        return
                    }
                }

                onSuccess(AbstractActivity.gson.fromJson(response, resultClass))

                val endTime = System.currentTimeMillis()
                Log.d("OK_TIME1", "$url" + "请求耗时" + "${endTime1 - startTime}ms")
                Log.d("OK_TIME2", "$url" + "总共耗时 " + "${endTime - startTime}ms")
            }
        })
    }

    /**
     * When URL.DN equals the one host literal, the service keyword in the path is swapped for a
     * port. Any other domain returns the URL unchanged.
     */
    fun doURL(url: String): String {
        return when {
            !URL.DN.equals("http://203.0.113.10") -> {
                url
            }
            // Branches are tried in order and the first contains() match wins. contains looks
            // anywhere in the URL, but replace only touches "/keyword". Example: URL.DN +
            // "/bank/pay" becomes URL.DN + ":15500/pay". A URL containing both "cargo" and
            // "account" gets the cargo mapping.
            url.contains("iceberg") -> {
                url.replace("/iceberg", ":15000")
            }
            url.contains("cargo") ->{
                url.replace("/cargo", ":15001")
            }
            url.contains("mate") ->{
                url.replace("/mate", ":15100")
            }
            url.contains("bank") -> {
                url.replace("/bank", ":15500")
            }
            url.contains("account") ->{
                url.replace("/account", ":15200")
            }
            else -> {
                // No keyword matched: the host literal itself gets the 15000 port and the path is
                // kept.
                url.replace("http://203.0.113.10", "http://203.0.113.10:15000")
            }
        }
    }

    /**
     * Sends the caller's pairs unfiltered, with no token, no progress messages and the library's
     * default timeouts. A null bitmap is dropped without calling onSuccess.
     */
    fun getBitmap(url : String, onSuccess: (result : Bitmap) -> Unit, vararg pairs: Pair<String, String>) {
        val post = OkHttpUtils.post().url(doURL(URL.DN + url))
        for (pair in pairs) {
            post.addParams(pair.first, pair.second)
        }
        val time = System.currentTimeMillis().toString()
        post.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance)))
        post.addParams("c", "HB_ANDROID_USER")
        post.addParams("d", AppUtils.getIMEI())
        post.addParams("t", time)
        post.addParams("v", AppUtils.versionName(BaseApplication.instance))
        post.build().execute(object : BitmapCallback() {

            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtils.toast(e!!.message.toString())
            }

            override fun onResponse(response: Bitmap?, id: Int) {
                onSuccess.invoke(response ?: return)
            }
        })
    }

    /**
     * getBuilder runs after the token and the fixed parameters are added, so it can add further
     * params or headers to the same PostFormBuilder before build().
     */
    private inline fun <reified T : Any> post(url : String, noinline onSuccess: (result : T) -> Unit, getBuilder : (builder : PostFormBuilder) -> Unit) {
        val resultClass = T::class.java
        val post = OkHttpUtils.post().url(doURL(URL.DN + url))
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            post.addHeader("Authorization", "Bearer $token")
            post.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
        }
        val time = System.currentTimeMillis().toString()
        post.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance)))
        post.addParams("c", "HB_ANDROID_USER")
        post.addParams("d", AppUtils.getIMEI())
        post.addParams("t", time)
        post.addParams("v", AppUtils.versionName(BaseApplication.instance))

        getBuilder.invoke(post)

        post.build().execute(object : StringCallback() {

            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtils.toast(e!!.message.toString())
            }

            override fun onResponse(response: String?, id: Int) {
                Log.d("OK_Result", response)
                // The success field is read directly here, with no null checks, unlike the
                // needToast path in the other typed senders.
                val isSuccess = JsonParser().parse(response).asJsonObject["success"].asBoolean
                if (!isSuccess) {
                    JsonParser().parse(response).asJsonObject["msg"]?.let {
                        if (JsonParser().parse(response).asJsonObject["code"]?.asString != "4004") {
                            ToastUtils.toast(it.asString)
                        }
                    }
                    val code = JsonParser().parse(response).asJsonObject["code"]?.asString
                    code?.let { checkCode(it) }
                    return
                }
                onSuccess.invoke(AbstractActivity.gson.fromJson(response, resultClass))
            }
        })
    }

    /**
     * Codes other than the three handled here do nothing. Each screen is started from the
     * application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
     */
    fun checkCode(code : String){
        when (code) {
            "4004" ->{//失效退出
                // The activity is looked up by simple class name in AbstractActivity.actList and
                // finished, if it is open, before the login screen starts.
                val rechargeActivity = AbstractActivity.actList.firstOrNull { it.javaClass.simpleName == "MyRefillActivity" }
                if(rechargeActivity!=null){
                    rechargeActivity.finish()
                }

                val loginIntent = Intent(BaseApplication.instance, VerificationCodeLoginActivity::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.instance.startActivity(loginIntent)
            }
            "4005" ->{// 未实名
                val intent = Intent(BaseApplication.instance, CertificationActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.instance.startActivity(intent)
            }
            "15210" -> {//未设置密码
                val intent = Intent(BaseApplication.instance, SetPasswordActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.instance.startActivity(intent)
            }
        }
    }

}
