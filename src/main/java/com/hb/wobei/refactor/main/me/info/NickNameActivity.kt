/*
 * Lets the user edit a nickname and saves it with a single POST to the account edit endpoint.
 * Tapping save checks the field, posts START_PROGRESS over EventBus, and builds a form with the
 * nickname, an optional token and the c/d/t/v signing fields. The request is then sent with
 * six-second timeouts. A reply ends either in a failure message and code check, or in a success
 * toast, an UPDATE_ME_INFO bus event carrying the new name, and closing the screen. Both the error
 * callback and every reply post STOP_PROGRESS to match the earlier START_PROGRESS.
 */
package com.hb.wobei.refactor.main.me.info

import android.os.Bundle
import android.os.Message
import android.util.Log

import com.google.gson.JsonParser
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.BaseBean1
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseApplication
import com.alverel.activity.LayoutId
import com.alverel.common.AppUtils
import com.alverel.common.ToastUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.android.synthetic.main.activity_nick_name.*

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

@LayoutId(R.layout.activity_nick_name)
class NickNameActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {

        // The clear icon only empties the field; nothing is saved until the save button is tapped.
        iv_clear.click {
            edit_name.txt("")
        }

        // Prefills the field with the "name" extra and puts the cursor after its last character,
        // so "Tom" gives cursor position 3.
        edit_name.text(extraStr("name")).select(extraStr("name").length)

        tvBaoCun.click {
            val name = edit_name.getStr().length
            // An empty nickname stops here with a prompt, so neither a request nor a progress
            // event is sent.
            if (name == 0) {
                toast("请输入昵称")
                return@click
            }
            val map = arrayOf(
                "nickname" to edit_name.getStr()
            )
            val url = "/account/app/user/mine/edit"
            val startTime = System.currentTimeMillis()
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
            // One timestamp is reused for the signature and the "t" parameter, so both carry the
            // same value.
            val timestamp = System.currentTimeMillis().toString()
            val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + url))
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + url)
            for (pair in map) {
                // A value of "dont_add" is left out of the form but is still logged.
                if (pair.second != "dont_add") {
                    builder.addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：" + pair.first + ", " + pair.second)
            }
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            // Without a stored token, the request goes out with no Authorization header and no
            // token parameter.
            if (token.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $token")
                builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                Log.d("OK_Result", "参数: token, ******")
            }
            // Request signature: md5 of client id, timestamp and app version
            val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
            builder.addHeader("Hb-sign", sign)
            builder.addParams("c", "HB_ANDROID_USER")
            builder.addParams("d", AppUtils.getIMEI())
            builder.addParams("t", timestamp)
            builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
            Log.d("OK_Result", "参数: t, $timestamp")
            Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
            // Connect, read and write each time out after 6000 ms, and a timeout lands in onError.
            builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                        ToastUtils.toast("网络异常")
                        call?.cancel()
                        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                    }

                    override fun onResponse(response: String?, id: Int) {
                        val endTime = System.currentTimeMillis()
                        EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                        Log.d("OK_Result", response)
                        Log.d("OK_Result", "=========================END================================\n")
                        Log.d("fsdgwew", "弹出来1")
                        val jsonParse = JsonParser().parse(response)
                        val jsonObject = jsonParse?.asJsonObject
                        val isSuccess = jsonObject?.get("success")?.asBoolean
                        // A missing "success" field gives null rather than false, so such replies
                        // fall through to the success branch.
                        if (jsonObject != null && isSuccess == false) {
                            Log.d("fsdgwew", "弹出来2")
                            val msg = jsonObject.get("msg")
                            if (msg != null) {
                                // Code "4004" suppresses the message toast, but that code is still
                                // passed to OK.checkCode below.
                                if (jsonObject.get("code")?.asString != "4004") {
                                    Log.d("fsdgwew", "弹出来3")
                                    ToastUtils.toast(msg.asString)
                                }
                                EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                            }
                            val code = jsonObject.get("code")
                            if (code != null) {
                                OK.checkCode(code.asString)
                            }
                            // On failure the screen stays open, so the user can edit the name and
                            // retry.
                            return
                        }

                        AbstractActivity.gson.fromJson(response, BaseBean1::class.java)
                        toast("保存成功")

                        // Listeners of UPDATE_ME_INFO receive the text still in the field, which
                        // is the name just saved.
                        busPost {
                            msg.w(UPDATE_ME_INFO).o(edit_name.getStr()).a1(2)
                        }

                        finish()
                        val finishTime = System.currentTimeMillis()
                        // endTime is taken when the reply arrives and finishTime after finish(),
                        // so the first log shows network time and the second also includes parsing
                        // and closing.
                        Log.d("OK_TIME1", url + "请求耗时" + (endTime - startTime) + "ms")
                        Log.d("OK_TIME2", url + "总共耗时 " + (finishTime - startTime) + "ms")
                    }
                })
        }
        // Opens the keyboard on the name field after a 300 ms delay.
        openKeyboardDelay(edit_name, 300L)
    }
}
