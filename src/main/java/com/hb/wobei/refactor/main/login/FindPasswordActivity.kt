/*
 * Runs a password-reset screen for the phone number passed in as the "phone" extra, first loading
 * a picture for it into ivPic. The get-code button sends a message request, then fetches a fresh
 * picture and shows it in a YanZhengMaDialog; a correct answer starts a countdown on tvGet, which
 * also blocks repeat requests. The login button posts the new password, phone and code through
 * postWithProgress, stores the returned token and notifies other screens over the event bus. Both
 * request paths sign with the same scheme: an MD5 Hb-sign header over a client constant, the
 * timestamp and the app version name, plus matching c, d, t and v form parameters.
 */
package com.hb.wobei.refactor.main.login

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.dialog.YanZhengMaDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.BaseBean
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.BaseApplication
import com.alverel.activity.LayoutId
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

@LayoutId(id = R.layout.activity_find_password)
class FindPasswordActivity : HeBeiActivity() {
    /**
     * Seconds left in the countdown. The background thread in startCountDown decrements it, and
     * the UI thread reads it and resets it to 60 once the loop ends.
     */
    var time: Int = 60

    override fun init(savedInstanceState: Bundle?) {
        // Loads the first picture as soon as the screen opens, signed with the current millisecond
        // timestamp. A null bitmap leaves ivPic unchanged.
        OkHttpUtils.post().addParams("phone", extraStr("phone"))
                .url(OK.doURL(URL.DN + "/account/app/user/login/getVerifyPicture"))
                .header2(System.currentTimeMillis().toString())
                .build()
                .execute(object : BitmapCallback() {
                    override fun onResponse(response: Bitmap?, id: Int) {
                        if (response != null) {
                            findViewById<ImageView>(R.id.ivPic).setImageBitmap(response)
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtils.toast(e!!.message.toString())
                    }
                })

        initBtmHint(this, findViewById<TextView>(R.id.tvBtm))
        initGetYanZhengMaButton()
        initLoginButton()
        openKeyboardDelay(300L)
    }

    private fun initLoginButton() {
        // The button drawable is recomputed only when the password field changes. btn_login2 needs
        // all three checks, for example password 6+ characters, phone exactly 11 and code exactly
        // 4. A 3-character code still gives btn_login1.
        findViewById<EditText>(R.id.etSetPassword).onChanged {
            findViewById<TextView>(R.id.btnLogin).bg(
                    if (findViewById<EditText>(R.id.etSetPassword).getLen() >= 6) {
                        if (findViewById<EditText>(R.id.etPhone).getLen() == 11) {
                            if (findViewById<EditText>(R.id.etYanZhengMa).getLen() == 4) {
                                R.drawable.btn_login2
                            } else
                                R.drawable.btn_login1
                        } else {
                            R.drawable.btn_login1
                        }
                    } else {
                        R.drawable.btn_login1
                    }
            )
        }
        findViewById<TextView>(R.id.btnLogin).click {
            // Sends the fields as currently typed. The success lambda runs only when
            // postWithProgress did not detect a failure response.
            postWithProgress("/account/app/user/login/editPassword",
                    "password" to findViewById<EditText>(R.id.etSetPassword).getStr(),
                    "phone" to findViewById<EditText>(R.id.etPhone).getStr(),
                    "verificatCode" to findViewById<EditText>(R.id.etYanZhengMa).getStr()) { bean ->
                SPUtils.putSP(this@FindPasswordActivity, "token", bean.data.token)
                // UPDATE_ME and SWITCH_ME go out as two separate bus posts, in that order, after
                // the new token has been saved.
                busPost {
                    w(msg, UPDATE_ME)
                }
                busPost {
                    w(msg, SWITCH_ME)
                }
                // Closes every open activity except the one named HomeActivity, so the flow
                // returns there with the new token in place.
                finishAllActivitiesExcept("HomeActivity")
            }
        }
    }

    private fun initGetYanZhengMaButton() {
        findViewById<TextView>(R.id.tvGet).click {
            // Phone length must be exactly 11 before anything is sent. A shorter or longer number
            // only shows a toast.
            if (findViewById<EditText>(R.id.etPhone).getLen() != 11) {
                "请输入11位手机号码".toast()
                return@click
            }

            // While the countdown runs, the label reads "重新获取 Ns" instead of the idle text, so
            // taps are ignored until the thread restores it.
            if (findViewById<TextView>(R.id.tvGet).getStr() != "获取验证码") {
                return@click
            }

            // Two-step flow: the message request must succeed first, and only then is a new
            // picture fetched, with a fresh timestamp for its signature.
            postWithProgress("/account/app/user/login/sendMessage",
                    "phone" to findViewById<EditText>(R.id.etPhone).getStr()) {
                OkHttpUtils.post().addParams("phone", findViewById<EditText>(R.id.etPhone).getStr())
                        .url(OK.doURL(URL.DN + "/account/app/user/login/getVerifyPicture"))
                        .header2(System.currentTimeMillis().toString())
                        .build()
                        .execute(object : BitmapCallback() {
                            override fun onResponse(response: Bitmap?, id: Int) {
                                if (response != null) {
                                    val dialog = YanZhengMaDialog(this@FindPasswordActivity)
                                    dialog.show()
                                    dialog.setYanZhengImage(response)

                                    // The dialog's callback result is matched against "正确". On a
                                    // match the dialog closes and the countdown starts; otherwise
                                    // it stays open for another try.
                                    dialog.setOnYesClick(findViewById<EditText>(R.id.etPhone).getStr()) {
                                        if (it.msg == "正确") {
                                            "验证码已发送".toast()
                                            dialog.dismiss()
                                            startCountDown()
                                        } else {
                                            "图片验证码有误".toast()
                                        }
                                    }
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                ToastUtils.toast(e!!.message.toString())
                            }
                        })
            }

            openKeyboardDelay(300L)
        }
    }

    /**
     * Posts the form to [url] with the signing parameters, showing the progress indicator
     * and logging the request; [onSuccess] runs unless the response reports failure.
     */
    private fun postWithProgress(url: String, vararg pairs: Pair<String, String>, onSuccess: (BaseBean) -> Unit) {
        // Start time shared by both timing logs at the end of the response handler.
        val time1 = System.currentTimeMillis()
        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
        // The same timestamp feeds the Hb-sign hash and the t parameter, so each request carries
        // the value its signature was built from.
        val t = System.currentTimeMillis().toString()
        val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + url))
        Log.d("OK_Result", "=========================START================================")
        Log.d("OK_Result", URL.DN + url)
        for (pair in pairs) {
            // Pairs whose value is "dont_add" are left out of the form but still logged.
            if (pair.second != "dont_add") {
                builder.addParams(pair.first, pair.second)
            }
            // Only the value of a key named "password" is masked in the log.
            Log.d("OK_Result", "参数：" + pair.first + ", " + if (pair.first == "password") "***" else pair.second)
        }
        // A stored token is sent twice, as an Authorization Bearer header and as a token form
        // field. With an empty token neither is added.
        val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
        if (token.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
            Log.d("OK_Result", "参数: token, ***")
        }
        // Signature is md5 of "HB_ANDROID_USER" + t + versionName. For example, t "1700000000000"
        // and version "1.0" hash "HB_ANDROID_USER17000000000001.0".
        val sign = MD5Utils.md5("HB_ANDROID_USER" + t + AppUtils.versionName(BaseApplication.instance))
        builder.addHeader("Hb-sign", sign)
        builder.addParams("c", "HB_ANDROID_USER")
        builder.addParams("d", AppUtils.getIMEI())
        builder.addParams("t", t)
        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
        Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
        Log.d("OK_Result", "参数: t, " + t)
        Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
        Log.d("OK_Result", "请求头: Hb-sign, " + sign)
        // Connect, read and write each time out after 6000 ms.
        builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        val currentTime = System.currentTimeMillis()
                        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                        Log.d("OK_Result", response)
                        Log.d("OK_Result", "=========================END================================\n")
                        Log.d("fsdgwew", "弹出了1")
                        // The failure branch runs only when a "success" field exists and is false.
                        // Example: {"success":false,"code":"4004","msg":"x"} shows no toast,
                        // passes "4004" to OK.checkCode and returns without calling onSuccess. A
                        // missing "success" field falls through to onSuccess.
                        val jo: JsonObject? = JsonParser().parse(response)?.asJsonObject
                        val success = jo?.get("success")?.asBoolean
                        if (jo != null && success != null && !success) {
                            Log.d("fsdgwew", "弹出了2")
                            jo.get("msg")?.let {
                                if (jo.get("code")?.asString != "4004") {
                                    Log.d("fsdgwew", "弹出了3")
                                    ToastUtils.toast(it.asString)
                                }
                                EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                            }
                            jo.get("code")?.let {
                                OK.checkCode(it.asString)
                            }
                            return
                        }
                        // Any response not caught above is parsed as a BaseBean and handed to the
                        // caller.
                        val bean = gson.fromJson(response, BaseBean::class.java)
                        onSuccess(bean)
                        val currentTime1 = System.currentTimeMillis()
                        // OK_TIME1 measures up to the arrival of the response. OK_TIME2 also
                        // includes the time spent in onSuccess.
                        Log.d("OK_TIME1", url + "请求耗时" + (currentTime - time1) + "ms")
                        Log.d("OK_TIME2", url + "总共耗时 " + (currentTime1 - time1) + "ms")
                    }

                    // On a transport error the caller's callback never runs. The user gets a
                    // toast, and the progress indicator is stopped.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtils.toast("网络异常")
                        call?.cancel()
                        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                    }
                })
    }

    fun startCountDown() {
        // Runs off the UI thread so it can sleep. Each pass shows the current value, waits one
        // second, then decrements. Starting from 60 it shows 60 down to 1 over about 60 seconds,
        // then restores the label and resets time on the UI thread.
        val countDownThread = Thread({
            while (true) {
                runOnUiThread {
                    findViewById<TextView>(R.id.tvGet).text = "重新获取" + " " + time + "s"
                }
                Thread.sleep(1000)
                if (time == 1) {
                    break
                }
                time--

            }
            runOnUiThread {
                findViewById<TextView>(R.id.tvGet).text = "获取验证码"
                time = 60
            }
        })
        countDownThread.start()
    }


    // Signs a request as OK does: the Hb-sign header and the c, d, t and v parameters for this
    // timestamp
    private fun PostFormBuilder.header2(timestamp: String): PostFormBuilder {
        // Uses the same hash input and parameter names as postWithProgress but adds no token. The
        // picture requests are signed without the stored login.
        addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance)))
        addParams("c", "HB_ANDROID_USER")
        addParams("d", AppUtils.getIMEI())
        addParams("t", timestamp)
        addParams("v", AppUtils.versionName(BaseApplication.instance))
        return this
    }
}
