/*
 * Starts a CMB (China Merchants Bank) payment from the server's `jsonRequestData`. It first
 * records the payment type and order id. If the CMB app is installed, it sends a `CMBRequest`
 * through the CMB API. Otherwise it opens `CmbH5Activity`, passing the same JSON as an intent
 * extra, so the payment runs in the H5 page.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import cmbapi.CMBApiFactory
import cmbapi.CMBRequest
import com.hb.wobei.refactor.constant.Constant
import com.hb.wobei.refactor.main.base.CmbH5Activity
import com.hb.wobei.refactor.network.QueRenZhiFuZhaoHang
import com.alverel.common.persistence.SPUtils
import java.io.Serializable
import java.net.URLEncoder

/**
 * cmb api
 */
class ZhaoHangPayHandler(private val payWay: PayWayHandler) : (QueRenZhiFuZhaoHang) -> Unit {

    override fun invoke(it: QueRenZhiFuZhaoHang) {
        val activity = payWay.activity
        // `-3` marks CMB as the pending payment type, alongside the current order id.
        SPUtils.putSP(activity, "payType", -3)
        SPUtils.putSP(activity, "currentOrderId", it.data.orderId)
        val cmbApi = CMBApiFactory.createCMBAPI(activity as Activity, "YOUR_CMB_APP_ID")
        if (cmbApi.isCMBAppInstalled) {
            val request = CMBRequest()
            // The JSON is URL-encoded as UTF-8 and sent as a form field. For example, a space
            // becomes `+` and `{` becomes `%7B`.
            request.requestData = "jsonRequestData=" + URLEncoder.encode(
                it.data.jsonRequestData,
                "UTF-8"
            )
            // The jump URL and H5 URL from `Constant` tell the CMB side where to go, and method
            // `pay` selects the payment action.
            request.CMBJumpAppUrl = Constant.CMBJumpUrl
            request.CMBH5Url = Constant.H5URL
            request.method = "pay"
            request.isShowNavigationBar = true
            cmbApi.sendReq(request)
        } else {
            // No CMB app installed: open the H5 payment page instead
            val extras = arrayOf<Pair<String, Any?>>("jsonRequestData" to it.data.jsonRequestData)
            val anim = 0 to 0
            val intent = Intent(activity, CmbH5Activity::class.java)
            // Each extra is put with the `putExtra` overload matching its runtime type; a value
            // matching none, including `null`, is skipped. The only extra here is a `String`, so
            // `jsonRequestData` reaches `CmbH5Activity` as a string extra.
            for (extra in extras) {
                when (val value = extra.second) {
                    is String -> intent.putExtra(extra.first, value.toString())
                    is Int -> intent.putExtra(extra.first, value)
                    is Boolean -> intent.putExtra(extra.first, value)
                    is Double -> intent.putExtra(extra.first, value)
                    is Serializable -> intent.putExtra(extra.first, value)
                    is Parcelable -> intent.putExtra(extra.first, value)
                }
                Log.d("T_BUNDLE", extra.first + " " + extra.second)
            }
            activity.startActivity(intent)
            if (anim != (0 to 0)) {
                activity.overridePendingTransition(anim.first, anim.second)
            }
        }
    }

}
