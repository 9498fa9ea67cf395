/*
 * Lets a user set a password for the number passed in the "phone" extra, then logs them in with
 * the result. Typing updates the button's background, and a click posts the phone and password to
 * the set-password endpoint only once at least six characters are entered. On success the returned
 * token is saved under "token", the UPDATE_ME, SWITCH_ME and CLEAR_BADGE_NUMBER events are posted,
 * and every activity except HomeActivity is finished.
 */
package com.hb.wobei.refactor.main.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.BaseBean
import com.hb.wobei.refactor.network.OK
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils

@LayoutId(id = R.layout.activity_set_password)
class SetPasswordActivity : HeBeiActivity() {


    override fun init(savedInstanceState: Bundle?) {

        initBtmHint(this, findViewById<TextView>(R.id.tvBtm))

        // 登录按钮
        initLoginButton()


        // 打开软键盘
        this.openKeyboardDelay(findViewById<EditText>(R.id.etPassword), 300L)
    }

    /**
     *  登录按钮个过度效果，点击
     */
    fun initLoginButton(){

        // 登录的按钮的过度效果
        findViewById<EditText>(R.id.etPassword).onChanged {
            // The same six-character threshold as the click check, so the button looks active only
            // when a click would go through; for example, five characters gives btn_login1.
            findViewById<TextView>(R.id.btnLogin).bg(if (getLen(findViewById<EditText>(R.id.etPassword)) >= 6) R.drawable.btn_login2 else R.drawable.btn_login1)
        }

        // 登录的按钮
        findViewById<TextView>(R.id.btnLogin).limitClick {

            // 密码不能小于6
            if (getLen(findViewById<EditText>(R.id.etPassword)) < 6) return@limitClick

            OK.post<BaseBean>("/account/app/user/login/setPassword",
                    "phone" to extraStr("phone"),
                    "password" to getStr(findViewById<EditText>(R.id.etPassword)),
                    showProgress = true,
                    needToast = true) { bean ->

                // 保存token
                closeKeyboard(this@SetPasswordActivity)

                // The token is saved before the events below are posted.
                SPUtils.putSP(this@SetPasswordActivity, "token", bean.data.token)

                busPost {
                    w(msg, UPDATE_ME)
                }

                busPost {
                    w(msg, SWITCH_ME)
                }

                // 清除badgenumber
                bp {
                    w(m, CLEAR_BADGE_NUMBER)
                }

                // Clearing every activity but HomeActivity removes the login screens from the back
                // stack.
                AbstractActivity.finishAllActivitiesExcept("HomeActivity")
            }
        }
    }
}
