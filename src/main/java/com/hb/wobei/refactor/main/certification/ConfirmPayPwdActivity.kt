/*
 * Takes the second entry of the pay password and compares it with the "pwd" extra passed in. Only
 * when the two match does it send the code through Req.setPayPassword. On success it posts bus
 * message 295 or 296 only if a HeBeiShopActivity or RightDetailActivity is open. It then finishes
 * itself and SetPayPwdActivity.
 */
package com.hb.wobei.refactor.main.certification

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.PhoneCode
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_confirm_pay_pwd.*

@LayoutId(id = R.layout.activity_confirm_pay_pwd)
class ConfirmPayPwdActivity : HeBeiActivity() {

    // Stays "" until onSucess fires, so a click before the code is complete compares "" with pwd.
    var currentPwd = ""

    override fun init(savedInstanceState: Bundle?) {
        val pwd  = extraStr("pwd")
        etPay.setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                currentPwd = code ?: ""
                tvFinish.bg(R.drawable.btn_login2)
                closeKeyboard1()
            }

            override fun onInput() {
                // Only the background is reset here, and currentPwd keeps the last complete code.
                if (tvFinish.background != drawable(R.drawable.btn_login1)) tvFinish.bg(R.drawable.btn_login1)
            }
        })
        tvFinish.limitClick {
            if(currentPwd != pwd){ "前后密码不一致".toast(); return@limitClick }
            Req.setPayPassword({
                "设置成功".toast()
                closeKeyboard()
                // Open screens are matched by their simple class name string, so renaming those
                // classes silently stops these posts.
                AbstractActivity.actList.filter { it::class.java.simpleName=="HeBeiShopActivity" }.takeIf { it.isNotEmpty() }?.let {
                    busPost {msg.w(295) }
                }
                AbstractActivity.actList.filter { it::class.java.simpleName=="RightDetailActivity" }.takeIf { it.isNotEmpty() }?.let {
                    busPost {msg.w(296) }
                }
                finish()
                // SetPayPwdActivity is closed by name after this screen finishes, so neither
                // password screen stays on the stack.
                AbstractActivity.finishActivityByName("SetPayPwdActivity")
            }, currentPwd )
        }
        etPay?.showSoftInput()
        etPay?.requestFocus()
    }

}
