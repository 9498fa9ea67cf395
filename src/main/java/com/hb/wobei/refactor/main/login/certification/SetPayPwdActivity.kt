/*
 * Collects a pay password through the PhoneCode view etPayPwd and, once input completes, opens
 * ConfirmPayPwdActivity with the code in the "pwd" extra. The back icon and the system back both
 * post BACK_FROM_LOGIN through busPost when actList holds a RightDetailActivity, then leave the
 * page.
 */
package com.hb.wobei.refactor.main.login.certification

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.view.PhoneCode
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_set_pay_pwd.*
import java.io.Serializable

/**
 * 设置支付密码页面
 */
@LayoutId(id = R.layout.activity_set_pay_pwd)
class SetPayPwdActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {
        etPayPwd.setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                // A null code becomes an empty string, so "pwd" is always sent as a String.
                val pairs = arrayOf<Pair<String, Any?>>("pwd" to (code ?: ""))
                val anim = 0 to 0
                val intent = Intent(this@SetPayPwdActivity, ConfirmPayPwdActivity::class.java)
                for (pair in pairs) {
                    val value = pair.second
                    // Put each extra with the overload that matches its runtime type
                    when (value) {
                        is String -> intent.putExtra(pair.first, value.toString())
                        is Int -> intent.putExtra(pair.first, value)
                        is Boolean -> intent.putExtra(pair.first, value)
                        is Double -> intent.putExtra(pair.first, value)
                        is Serializable -> intent.putExtra(pair.first, value)
                        is Parcelable -> intent.putExtra(pair.first, value)
                    }
                    // Logs every key, including one whose value matched no branch above and so was
                    // never put.
                    Log.d("T_BUNDLE", pair.first)
                }
                startActivity(intent)
                if (anim != (0 to 0)) {
                    overridePendingTransition(anim.first, anim.second)
                }
            }

            override fun onInput() {

            }
        })
        etPayPwd.showSoftInput()
        etPayPwd.requestFocus()

        ivBack.click { _ ->
            if (actList.any { it::class.java.simpleName == "RightDetailActivity" }) {
                busPost {
                    msg.w(BACK_FROM_LOGIN)
                }
            }
            finish()
        }
    }

    /**
     * Mirrors the back icon's handler, then lets the superclass run its default back handling.
     */
    override fun onBackPressedSupport() {
        if (actList.any { it::class.java.simpleName == "RightDetailActivity" }) {
            busPost {
                msg.w(BACK_FROM_LOGIN)
            }
        }
        super.onBackPressedSupport()
    }
}
