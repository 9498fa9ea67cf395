/*
 * Always reads the success flag of the JSON body and passes only bodies where it is true,
 * deserialized as BaseBean1, to the callback. A body with success false is reported through a
 * toast and OK.checkCode instead. It posts no progress events and logs no timings.
 */
package com.hb.wobei.refactor.network

import android.util.Log
import com.google.gson.JsonParser
import com.alverel.activity.AbstractActivity
import com.alverel.common.ToastUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

class ReceiveMultiVoucherWelfareCallback(val callback: (data: BaseBean1) -> Unit) : StringCallback() {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        ToastUtils.toast(e!!.message.toString())
    }

    override fun onResponse(response: String?, id: Int) {
        Log.d("OK_Result", response)
        val ss = JsonParser().parse(response)
        val jso = ss.asJsonObject
        val aa = jso.get("success")
        if (!aa.asBoolean) {
            if (jso.get("msg") != null) {
                val code = jso.get("code")
                // A 4004 code only silences the toast; OK.checkCode still runs below.
                if (code?.asString != "4004") {
                    ToastUtils.toast(jso["msg"].asString)
                }
            }
            val code = jso.get("code")
            code?.let { OK.checkCode(it.asString) }
            return
        }
        val data = AbstractActivity.gson.fromJson(response, BaseBean1::class.java)
        this.callback(data)
    }
}
