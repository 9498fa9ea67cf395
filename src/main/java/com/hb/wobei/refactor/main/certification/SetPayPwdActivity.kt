/*
 * Takes a payment password from the PhoneCode field and, when entry completes, opens
 * ConfirmPayPwdActivity with it under "pwd"; both the back icon and the back key first post an
 * event carrying 296 whenever actList holds a RightDetailActivity.
 */
package com.hb.wobei.refactor.main.certification

import android.view.View
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.view.PhoneCode
import com.alverel.activity.LayoutId

@LayoutId(id = R.layout.activity_set_pay_pwd)
// 设置支付密码
class SetPayPwdActivity : HeBeiActivity() {
    override fun init(bundle: Bundle?) {
        findViewById<PhoneCode>(R.id.etPayPwd).setOnInputListener(object :
            PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                // A null code becomes an empty string, so the next screen always gets a String.
                startActivity<ConfirmPayPwdActivity>("pwd" to (code ?: ""))
            }

            override fun onInput() {}
        })
        findViewById<PhoneCode>(R.id.etPayPwd).showSoftInput()
        findViewById<PhoneCode>(R.id.etPayPwd).requestFocus()

        findViewById<View>(R.id.ivBack).click {
            // Mirrors the check in onBackPressedSupport; change both together so the two exits
            // stay alike.
            if (actList.filter { it.javaClass.simpleName == "RightDetailActivity" }.isNotEmpty()) {
                busPost { w(msg, 296) }
            }
            finish()
        }
    }

    override fun onBackPressedSupport() {
        if (actList.filter { it.javaClass.simpleName == "RightDetailActivity" }.isNotEmpty()) {
            busPost { w(msg, 296) }
        }
        super.onBackPressedSupport()
    }
}
