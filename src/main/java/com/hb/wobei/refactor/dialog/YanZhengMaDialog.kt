/*
 * Dialog that takes a four-character picture code and, on confirm, posts it with a phone number to
 * the sendMessage endpoint. The caller sets the picture through setYanZhengImage and wires tvYes
 * through setOnYesClick. That callback gets the parsed BaseBean only when the response does not
 * say success false. Progress start and stop are sent to other components as EventBus Messages
 * carrying MsgWhat codes.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.util.Log
import com.google.gson.JsonParser
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.BaseBean
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.ToastUtils
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

@DialogInfo(layoutId = R.layout.dialog_yan_zheng_ma, height = 255, width = 295)
class YanZhengMaDialog(ctx: Context) : BaseDialog(ctx)
{
    init {
        tv(dv, R.id.tvNo).click {

            dismiss()
        }
    }

    fun setYanZhengImage(bmp: Bitmap) {
        sIB(iv(dv, R.id.ivCode), bmp)
    }

    /**
     * Sets the confirm handler for the given phone. etCode is cleared here, when the handler is
     * set, not after a send.
     */
    fun setOnYesClick(phone: String, getResult: (BaseBean) -> Unit) {
        tv(dv, R.id.tvYes).click {
            val code = tv(dv, R.id.etCode).getStr()
            // Only the length is checked. Any entry that is not exactly 4 characters shows a toast
            // and returns before any progress message or request.
            if (code.length != 4) {
                ToastUtils.toast("请输入4位图片验证码")
                return@click
            }
            val url = "/account/app/user/login/sendMessage"
            val params = arrayOf(Pair("phone", phone), Pair("verifyPictureCode", code))
            val time1 = System.currentTimeMillis()
            // START_PROGRESS goes out before the request is built. Both callbacks post
            // STOP_PROGRESS, so the indicator is cleared on error as well as on response.
            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
            // The same timestamp string goes into the signature and the t param, so the two always
            // match.
            val timestamp = System.currentTimeMillis().toString()
            val builder = OkHttpUtils.post().url(OK.doURL(URL.DN + url))
            Log.d("OK_Result", "=========================START================================")
            Log.d("OK_Result", URL.DN + url)
            for (pair in params) {
                // A pair whose value is the marker dont_add is logged but not sent. Neither pair
                // built above uses it.
                if (pair.second != "dont_add") {
                    builder.addParams(pair.first, pair.second)
                }
                Log.d("OK_Result", "参数：" + pair.first + ", " + pair.second)
            }
            // With no stored token, the request goes out without the Authorization header and the
            // token field.
            val token = SPUtils.getSP(BaseApplication.instance, "token", "").toString()
            if (token.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $token")
                builder.addParams("token", SPUtils.getSP(BaseApplication.instance, "token", "").toString())
                Log.d("OK_Result", "参数: token, ***")
            }
            // request signature: client id + timestamp + app version
            val sign = MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance))
            builder.addHeader("Hb-sign", sign)
            // The c, t and v params carry the same three values, in the same order, that were
            // joined with no separator to make the Hb-sign input.
            builder.addParams("c", "HB_ANDROID_USER")
            builder.addParams("d", AppUtils.getIMEI())
            builder.addParams("t", timestamp)
            builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
            Log.d("OK_Result", "参数: d, " + AppUtils.getIMEI())
            Log.d("OK_Result", "参数: t, $timestamp")
            Log.d("OK_Result", "参数: v, " + AppUtils.versionName(BaseApplication.instance))
            Log.d("OK_Result", "请求头: Hb-sign, $sign")
            // Connect, read and write timeouts are each 6000 ms.
            builder.build().connTimeOut(6000L).readTimeOut(6000L).writeTimeOut(6000L)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            ToastUtils.toast("网络异常")
                            call?.cancel()
                            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                        }

                        override fun onResponse(response: String?, id: Int) {
                            val time2 = System.currentTimeMillis()
                            EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                            Log.d("OK_Result", response.toString())
                            Log.d("OK_Result", "=========================END================================\n")
                            Log.d("fsdgwew", "弹出了1")
                            val jo = JsonParser().parse(response)?.asJsonObject
                            // A body with no success field, or with success true, goes on to the
                            // full BaseBean parse. Only an explicit false takes the failure
                            // branch.
                            val success = jo?.get("success")?.asBoolean
                            if (jo != null && success == false) {
                                Log.d("fsdgwew", "弹出了2")
                                jo.get("msg")?.let {
                                    // The msg is shown unless code is 4004. Either way
                                    // STOP_PROGRESS is posted again, and then any code goes to
                                    // OK.checkCode.
                                    if (jo.get("code")?.asString != "4004") {
                                        Log.d("fsdgwew", "弹出了3")
                                        ToastUtils.toast(it.asString)
                                    }
                                    EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.STOP_PROGRESS })
                                }
                                jo.get("code")?.let {
                                    OK.checkCode(it.asString)
                                }
                                // This return leaves onResponse only, so getResult is skipped for
                                // failed responses.
                                return
                            }
                            val bean = AbstractActivity.gson.fromJson(response, BaseBean::class.java)
                            getResult(bean)
                            // time2 - time1 is the time from the click to the response. time3 -
                            // time1 also includes parsing and the getResult callback.
                            val time3 = System.currentTimeMillis()
                            Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
                            Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
                        }
                    })

        }
        et(dv, R.id.etCode).txt("")
    }
}
