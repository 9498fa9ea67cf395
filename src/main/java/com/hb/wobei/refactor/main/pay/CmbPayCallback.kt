/*
 * Handles the server reply that creates a CMB payment order and sends the user either to the CMB
 * app or to an H5 page. When needToast is set, an explicit success false toasts msg, runs
 * OK.checkCode and stops. Otherwise the body is mapped to ZhPay, and its data.jsonRequestData
 * becomes the payment payload. If the CMB app is installed, a CMBRequest is sent through the SDK
 * carrying that payload plus jump and H5 URLs from Constant. If not, CmbH5Activity is started with
 * the same payload. Besides the EventBus STOP_PROGRESS message, the activity's progress bar is
 * stopped directly.
 */
package com.hb.wobei.refactor.main.pay

import android.os.Message
import android.util.Log
import cmbapi.CMBApiFactory
import cmbapi.CMBRequest
import com.google.gson.JsonParser
import com.hb.wobei.refactor.constant.Constant
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.CmbH5Activity
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.ZhPay
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import java.net.URLEncoder

class CmbPayCallback(private val showProgress: Boolean, private val needToast: Boolean, private val url: String, private val time1: Long, private val activity: PayActivity) : StringCallback() {

    /**
     * On a transport failure the call is cancelled, and the spinner is stopped only if
     * showProgress was set.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        call?.cancel()
        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
    }

    override fun onResponse(response: String?, id: Int) {
        val time2 = System.currentTimeMillis()

        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })

        Log.d("OK_Result", response)
        Log.d("OK_Result", "=========================END================================\n")

        //是否需要检查数据并且显示提示信息
        if (needToast) {
            Log.d("fsdgwew", "弹出了1")
            val jsonElement = JsonParser().parse(response)
            val jsonObject = jsonElement?.asJsonObject
            val success = jsonObject?.get("success")?.asBoolean
            // A missing success field is treated like true, and the flow goes on to parse ZhPay.
            success?.let {
                if (!it) {
                    Log.d("fsdgwew", "弹出了2")
                    val msgElement = jsonObject!!.get("msg")
                    msgElement?.let {
                        val code = jsonObject.get("code")
                        // Code "4004" stops the progress but shows no toast; a present "msg" with
                        // a missing "code" is shown.
                        if (code?.asString != "4004") {
                            Log.d("fsdgwew", "弹出了3")
                            ToastUtils.toast(it.asString)
                        }
                        EventBus.getDefault().post(Message.obtain().apply {
                            what = MsgWhat.STOP_PROGRESS
                        })
                    }
                    // This runs even when msg is absent, so a failure without msg still reaches
                    // OK.checkCode before returning.
                    jsonObject.get("code")?.let { it1 -> OK.checkCode(it1.asString) }
                    return
                }
            }
        }

        val pay = AbstractActivity.gson.fromJson(response, ZhPay::class.java)
        // This runs whatever showProgress is, so the bar is stopped on every successful path.
        activity.stopProgressBar()

        val api = CMBApiFactory.createCMBAPI(activity, "CMB_APP_ID")

        // Which route is taken depends only on whether the CMB app is present on the device.
        if (api.isCMBAppInstalled) {
            val cmbReq = CMBRequest()
            // requestData is sent as a key=value string, so the JSON is URL-encoded as UTF-8; for
            // example, an opening brace becomes %7B.
            cmbReq.requestData = "jsonRequestData=" + URLEncoder.encode(pay.data.jsonRequestData, "UTF-8")
            cmbReq.CMBJumpAppUrl = Constant.CMBJumpUrl
            cmbReq.CMBH5Url = Constant.H5URL
            cmbReq.method = "pay"
            cmbReq.isShowNavigationBar = true
            api.sendReq(cmbReq)
        } else {
            // The H5 route gets the payload unencoded, under the same key name that the app route
            // uses.
            activity.startActivityWithBundle<CmbH5Activity>("jsonRequestData" to pay.data.jsonRequestData)
        }


        val time3 = System.currentTimeMillis()
        // The first span ends when the response arrived; the second also includes parsing and
        // dispatch to the CMB app or H5 page.
        Log.d("OK_TIME1", url + "请求耗时" + (time2 - time1) + "ms")
        Log.d("OK_TIME2", url + "总共耗时 " + (time3 - time1) + "ms")
    }
}
