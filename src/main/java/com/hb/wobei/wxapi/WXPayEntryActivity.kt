package com.hb.wobei.wxapi

import android.os.Bundle
import com.hb.wobei.refactor.constant.Constant
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.goPaid
import com.alverel.common.persistence.SPUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands the result of a PayReq to this activity; a paid result goes where the stored
 * "payType" says, any other result just closes it.
 */
class WXPayEntryActivity : HeBeiActivity(), IWXAPIEventHandler {

    override fun init(bundle: Bundle?) {
        // The launching intent goes to the WeChat API, which calls onReq or onResp on this
        // activity.
        WXAPIFactory.createWXAPI(this, Constant.WX_ID).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // errCode 0 is a successful payment. Cancel (-2) or error (-1) only closes this screen.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0)
            goPaid(SPUtils.getSP(this, "payType", -1).s.toInt())
        else finish()
    }
}
