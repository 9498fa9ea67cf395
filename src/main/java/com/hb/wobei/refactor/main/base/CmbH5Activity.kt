/*
 * Runs a bank H5 payment page inside an activity and, once it closes, sends the user to a screen
 * chosen by the stored "payType". init builds the request from the "jsonRequestData" extra and
 * sends it through the layout's web view. A close with code 0 sets isPaySuccess and calls goPaid,
 * and any other code just finishes. The finish override reads that flag, so the flag must be set
 * before anything calls finish.
 */
package com.hb.wobei.refactor.main.base

import android.os.Bundle
import cmbapi.CMBApiFactory
import cmbapi.CMBRequest
import cmbapi.CMBWebViewListener
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.Constant
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity.ORDER_TAG
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.alverel.activity.AbstractActivity.Companion.containActivity
import com.alverel.activity.AbstractActivity.Companion.finishActivityByName
import com.alverel.activity.AbstractActivity.Companion.finishAllActivitiesExcept
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import kotlinx.android.synthetic.main.activity_cmb_h5.*
import java.net.URLEncoder

@LayoutId(id = R.layout.activity_cmb_h5)
class CmbH5Activity : HeBeiActivity() {
    /**
     * Stays 0 until init reads the stored "payType".
     */
    private var type = 0
    /**
     * Read by finish to decide whether to reopen an unpaid order.
     */
    var isPaySuccess = false

    override fun init(bundle: Bundle?) {
        tvTitle.text = "一网通支付"
        // A missing "payType" yields -1, which goPaid treats as the "RightVipActivity" route.
        type = SPUtils.getSP(this, "payType", -1).s.toInt()
        val jsonRequestData = intent.getStringExtra("jsonRequestData")
        CMBApiFactory.createCMBAPI(this, "YOUR_CMB_APP_ID")
        val cmbRequest = CMBRequest()
        //    待传的支付参数，此参数需urlEncode
        val encode = URLEncoder.encode(jsonRequestData, "UTF-8")
        // The request data is sent as a single form field, giving "jsonRequestData=<encoded
        // json>".
        cmbRequest.requestData = "jsonRequestData=$encode"
        cmbRequest.CMBJumpAppUrl = Constant.CMBJumpUrl
        cmbRequest.CMBH5Url = Constant.H5URL
        cmbRequest.method = "pay"
        web.sendRequest(cmbRequest, object : CMBWebViewListener {
            override fun onClosed(respCode: Int, data: String?) {
                toast("p0 is $respCode, p1 is $data")
                // Only code 0 counts as paid. The flag is set before goPaid because goPaid calls
                // finish, and without it a type -3 payment would also open the order as awaiting
                // payment.
                if (respCode == 0) {
                    isPaySuccess = true
                    goPaid(type)
                } else finish()
            }

            override fun onTitleChanged(p0: String?) {
            }
        })
    }

    override fun finish() {
        // A type -3 order that was not paid reopens its detail page as awaiting payment before
        // this screen closes.
        if (!isPaySuccess && type == -3)
            OrderDetailActivity.go(this, SPUtils.getSP(this, "currentOrderId", "").toString(), ORDER_TAG.DAI_FU_KUAN, true)
        super.finish()
    }
}

/**
 * Where a paid result goes, by the stored "payType": the bank's H5 page and WeChat's pay entry
 * (wxapi.WXPayEntryActivity) both come here.
 */
fun HeBeiActivity.goPaid(type: Int) {
    when (type) {
        -1 -> {
            finishActivityByName("PayActivity")
            finishActivityByName("RightVipActivity")
            finish()
        }
        1 -> {
            // The card screen gets its id from the stored "orderId", or -1 when none is stored.
            go<CardDetailActivity>("id" to SPUtils.getSP(this, "orderId", -1).s.toInt(), "first" to true)
            finish()
            finishActivityByName("PayActivity")
            finishActivityByName("RightDetailActivity")
        }
        -2 -> {
            finishAllActivitiesExcept("HomeActivity", "Home1Activity")
            finish()
        }
        -3, -4 -> {
            // Types -3 and -4 both show the current order as awaiting shipment.
            OrderDetailActivity.go(this, SPUtils.getSP(this, "currentOrderId", "").toString(), ORDER_TAG.DAI_FA_HUO, true)
            finish()
        }
        else -> {
            bp {
                m.w(MsgWhat.UPDATE_ME_INFO)
            }
            // If a RightDetailActivity is open, the stack is cleared back to home and that screen
            // is reopened for the stored "currentOrderId", which defaults to "-1".
            if (containActivity("RightDetailActivity")) {
                finishAllActivitiesExcept("HomeActivity", "Home1Activity")
                finish()
                go<RightDetailActivity>("id" to SPUtils.getSP(this, "currentOrderId", "-1").s)
            } else {
                finishActivityByName("PayActivity")
                finishActivityByName("BuyVipActivity")
                finish()
            }
        }
    }
}
