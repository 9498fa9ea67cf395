/*
 * Confirms a pay password against the first entry, which arrives as the "pwd" extra. The PhoneCode
 * widget stores each completed entry in currentPwd, and a click on tvFinish compares it with pwd
 * before calling Req.setPayPassword. After success, bus messages are posted depending on which
 * activities are in actList, and both this screen and SetPayPwdActivity are closed.
 */
package com.hb.wobei.refactor.main.login.certification

import android.os.Bundle
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.PhoneCode
import com.alverel.activity.LayoutId

@LayoutId(id = R.layout.activity_confirm_pay_pwd)
class ConfirmPayPwdActivity : HeBeiActivity() {

    /**
     * Holds the last completed entry; a null code is stored as an empty string.
     */
    var currentPwd = ""

    override fun init(savedInstanceState: Bundle?) {
        val pwd = extraStr( "pwd")
        findViewById<PhoneCode>(R.id.etPay).setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                // 输入成功后的操作
                currentPwd = code?:""
                findViewById<TextView>(R.id.tvFinish).bg(R.drawable.btn_login2)
                closeKeyboard1(this@ConfirmPayPwdActivity)
            }

            // Typing again after completion switches the finish button back to the inactive
            // background.
            override fun onInput() {
                // 输入监听
                if (findViewById<TextView>(R.id.tvFinish).background != drawable(R.drawable.btn_login1))
                    findViewById<TextView>(R.id.tvFinish).bg(R.drawable.btn_login1)
            }
        })

        findViewById<TextView>(R.id.tvFinish).limitClick {

            // Clicking before any completed entry compares an empty string with pwd.
            if(currentPwd != pwd){
                toast("前后密码不一致")
                return@limitClick
            }

            Req.setPayPassword ({
                toast("设置成功")
                closeKeyboard(this)

                // Matches stacked activities by simple class name. HeBeiShopActivity triggers
                // POP_UP_PAY_PWD_DIALOG and RightDetailActivity triggers BACK_FROM_LOGIN, and both
                // can be posted.
                if (actList.filter { it.javaClass.simpleName == "HeBeiShopActivity" }.isNotEmpty()) {
                    busPost{
                        w(msg,POP_UP_PAY_PWD_DIALOG)
                    }
                }
                if (actList.filter { it.javaClass.simpleName == "RightDetailActivity" }.isNotEmpty()) {
                    busPost{
                        w(msg,BACK_FROM_LOGIN)
                    }

                }
                // Closes SetPayPwdActivity as well, so the user leaves both password steps at
                // once.
                finish()
                finishActivityByName("SetPayPwdActivity")
            }, currentPwd)
        }
        // 确认弹出输入密码框
        findViewById<PhoneCode>(R.id.etPay)?.showSoftInput()
        findViewById<PhoneCode>(R.id.etPay)?.requestFocus()
    }
}
