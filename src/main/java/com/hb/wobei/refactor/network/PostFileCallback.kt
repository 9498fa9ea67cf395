/*
 * Handles the reply to a file upload. Both outcomes first call the uploaded lambda. On success,
 * the returned url is sent as headPicture to the profile edit endpoint through a signed request
 * built by hand. That request's reply goes to PostFileResponseCallback, along with this callback
 * and the parsed upload result.
 */
package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log

import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.ToastUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * 上传文件回调
 */
class PostFileCallback(private val uploaded: () -> Unit, val file: File) : StringCallback() {
    /**
     * A network failure still calls the lambda before the toast, so the caller's upload state is
     * cleared even though no edit request follows.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        uploaded.invoke()
        ToastUtils.toast("上传失败")
    }

    override fun onResponse(response: String?, id: Int) {
        // This is called before parsing, so the caller is released on every path through
        // onResponse, including a failure reported by the server.
        uploaded.invoke()
        val result = AbstractActivity.gson.fromJson(response, BaseBean2::class.java)
        if (result.success) {
            val url = "/account/app/user/mine/edit"
            val params = arrayOf("headPicture" to result.data.url)
            val startTime = System.currentTimeMillis()
            // Progress starts here and is expected to be stopped by PostFileResponseCallback once
            // the edit request ends.
            EventBus.getDefault().post(Message.obtain().also {
                it.what = MsgWhat.START_PROGRESS
            })
            // The same string feeds both the signature and the t param, so they must come from
            // this single read of the clock.
            val time = System.currentTimeMillis().toString()
            val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + url))
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + url)
            for (pair in params) {
                // A pair whose value is the literal "dont_add" is logged but not sent.
                if (pair.second != "dont_add") {
                    builder.addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：" + pair.first + ", " + pair.second)
            }
            // An empty string means no token is saved, so neither the Authorization header nor the
            // token param is added.
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $token")
                builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                Log.d("OK_Result", "参数: token, ******")
            }
            // The signature is MD5 over the client id, the time string and the app version. For
            // example, time "123" with version "2.1" hashes "HB_ANDROID_USER1232.1". The c, t and
            // v params below send the same parts.
            val sign = MD5Utils.md5("HB_ANDROID_USER" + time + AppUtils.versionName(BaseApplication.instance))
            builder.addHeader("Hb-sign", sign)
            builder.addParams("c", "HB_ANDROID_USER")
            builder.addParams("d", AppUtils.getIMEI())
            builder.addParams("t", time)
            builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
            Log.d("OK_Result", "参数: t, " + time)
            Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "请求头: Hb-sign, " + sign)
            builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(PostFileResponseCallback(true, true, url, startTime, this, result))
        } else {
            // For a failure reported by the server, its msg is shown and no edit request is made.
            ToastUtils.toast("上传失败：${result.msg}")
        }
    }
}
