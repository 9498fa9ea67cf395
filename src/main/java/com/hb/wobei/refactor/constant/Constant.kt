/*
 * Holds payment and app-wide constants. H5URL and CMBJumpUrl each pick a production or test
 * variant from URL.TAG, and only ENVIRMONT_TYPE.PRO selects the _PRO string.
 */
package com.hb.wobei.refactor.constant

import com.hb.wobei.refactor.network.URL

object Constant {
    const val H5URL_PRO = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"

    const val H5URL_TEST = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"

    const val CMBJumpUrl_PRO = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"

    const val CMBJumpUrl_TEST = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"

    /**
     * Computed once when Constant is first initialized, so it reflects URL.TAG at that moment.
     */
    val H5URL: String = when (URL.TAG) {
        URL.ENVIRMONT_TYPE.PRO -> H5URL_PRO
        else -> H5URL_TEST
    }

    val CMBJumpUrl: String = when (URL.TAG) {
        URL.ENVIRMONT_TYPE.PRO -> CMBJumpUrl_PRO
        else -> CMBJumpUrl_TEST
    }

    const val WX_ID = "YOUR_WX_APP_ID"

    /**
     * PAY_RIGHT (1) and PAY_VIP (2) are distinct single bits.
     */
    const val PAY_RIGHT = 0x1

    const val PAY_VIP = 0x2

    const val TOKEN = "token"

    const val ZH_ID = "YOUR_ZH_ID"

    const val Method = "pay"
}
