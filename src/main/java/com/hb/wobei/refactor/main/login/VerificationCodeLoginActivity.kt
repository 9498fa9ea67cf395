/*
 * Drives a phone-number login screen that switches between code login and password login. The
 * isVertifyCodeLogin flag links the mode switch to the login button, which sends either the code
 * or the password with the phone number. The get-code button asks the server to send a message.
 * When the server answers with token "-1", it fetches a picture with signed parameters and shows
 * it in a dialog before the countdown starts. A successful login stores the token and posts
 * UPDATE_ME, then either opens the VIP page or leaves through doBack, which reacts to the activity
 * below this one.
 */
package com.hb.wobei.refactor.main.login

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.YanZhengMaDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.home.vip_shop.order.MyOrderActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.main.viplife.RightVipActivity
import com.hb.wobei.refactor.network.BaseBean
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.URL
import com.alverel.activity.BaseApplication
import com.alverel.activity.LayoutId
import com.alverel.common.AppUtils
import com.alverel.common.ToastUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.listener.AnimatorListener
import com.alverel.common.persistence.SPUtils
import com.alverel.common.regex.RegexUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BitmapCallback
import kotlinx.android.synthetic.main.activity_verification_code_login.*
import okhttp3.Call

@LayoutId(R.layout.activity_verification_code_login)
class VerificationCodeLoginActivity : HeBeiActivity() {

    /**
     * Seconds left in the resend countdown. startCountDown lowers it from a background thread and
     * sets it back to 60 on the UI thread when the countdown ends.
     */
    var time = 60
    /**
     * The login button reads this to choose between sending "verificatCode" and "password".
     */
    var isVertifyCodeLogin = true

    override fun init(savedInstanceState: Bundle?) {
        initVisible()
        initBtmHint(this, tvBtm)
        initLoginButton()
        initGetYanZhengMaButton()
        initLoginWay()
        // Sends LOGIN_BACK only when the "needToVip" extra is false or absent, then closes the
        // keyboard and finishes. onBackPressedSupport does the same steps in a different order.
        ivBack.click {
            if (!extraBool("needToVip" to false)) {
                bp { w(msg, LOGIN_BACK) }
            }
            closeKeyboard()
            finish()

        }
        tvForgetPwd.click {
            // Passes the typed phone number on to the next screen.
            start<FindPasswordActivity>("phone" to etPhone.getStr())
        }
    }

    override fun onBackPressedSupport() {
        finish()
        closeKeyboard()
        if (!extraBool("needToVip" to false)) {
            bp { w(msg, LOGIN_BACK) }
        }
    }

    /**
     * Hides the picture-code field, the set-password field and their dividers; nothing in this
     * class shows them again.
     */
    private fun initVisible() {
        etPicYanZhengMa.gone()
        ivPic.gone()
        line2.gone()
        etSetPassword.gone()
        line4.gone()
    }

    private fun initLoginWay() {

        tvPasswordLogin.click {
            // The current label decides the direction of the switch. Each branch clears the field
            // it hides, so the value left in that field cannot be sent after switching.
            if (tvPasswordLogin.text == "密码登录") {
                isVertifyCodeLogin = false
                tvGet.gone()
                etYanZhengMa.hide()
                etPassword.show()
                tvPasswordLogin.text = "验证码登录"
                etYanZhengMa.setText("")
                tvForgetPwd.show()
                // The moves are relative (translationYBy), so the two branches must alternate. The
                // 20dp and 30dp offsets here are undone by the matching negative offsets in the
                // other branch.
                btnLogin.animate().translationYBy(dp2px(20)).start()
                // setListener(null) drops the listener set by the other branch. The view's
                // animator keeps its listener between animations, so without this, tvInfo would be
                // shown again at the end of this move.
                tvPasswordLogin.animate().translationYBy(dp2px(30)).setListener(null).start()
                tvInfo.gone()
            } else {
                isVertifyCodeLogin = true
                tvGet.show()
                etYanZhengMa.show()
                etPassword.hide()
                tvPasswordLogin.text = "密码登录"
                etPassword.setText("")
                tvForgetPwd.gone()
                btnLogin.animate().translationYBy(-dp2px(20)).start()
                tvPasswordLogin.animate().translationYBy(-dp2px(30)).setListener(object : AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        tvInfo.show()
                    }
                }).start()


            }
        }
    }

    private fun initGetYanZhengMaButton() {
        // One dialog is created per screen and reused for every picture request.
        val yanZhengMaDialog = YanZhengMaDialog(this)

        tvGet.click {
            // Only the length of 11 is checked here. The regex check in loginCondition only
            // changes the button colour.
            if (etPhone.getStr().length != 11) {
                "请输入正确的手机号码".toast()
            } else if (tvGet.getStr() == "获取验证码") {
                OK.post("/account/app/user/login/sendMessage", true, "phone" to etPhone.getStr()) { result ->
                    val bean = gson.fromJson(result, BaseBean::class.java)
                    if (!bean.success) {
                        bean.msg.toast()
                    } else if (bean.data.token != "-1") {
                        "验证码已发送".toast()
                        startCountDown()
                    } else {
                        // token "-1": a picture code has to be entered before the message is sent
                        val pairs = arrayOf("phone" to etPhone.getStr())
                        val builder = OkHttpUtils.post()
                                .url(OK.doURL(URL.DN + "/account/app/user/login/getVerifyPicture"))
                        for (pair in pairs) {
                            builder.addParams(pair.first, pair.second)
                        }
                        // The same timestamp goes into both the Hb-sign hash and the "t"
                        // parameter, so it is read only once.
                        val timestamp = System.currentTimeMillis().toString()
                        builder.addHeader("Hb-sign",
                                MD5Utils.md5("HB_ANDROID_USER" + timestamp + AppUtils.versionName(BaseApplication.instance)))
                        builder.addParams("c", "HB_ANDROID_USER")
                        builder.addParams("d", AppUtils.getIMEI())
                        builder.addParams("t", timestamp)
                        builder.addParams("v", AppUtils.versionName(BaseApplication.instance))
                        builder.build().execute(object : BitmapCallback() {
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                ToastUtils.toast(e!!.message.toString())
                            }

                            override fun onResponse(response: Bitmap?, id: Int) {
                                if (response != null) {
                                    yanZhengMaDialog.show()
                                    yanZhengMaDialog.setYanZhengImage(response)
                                    // The countdown starts only when the dialog reports the
                                    // expected msg; otherwise the dialog stays open for another
                                    // try.
                                    yanZhengMaDialog.setOnYesClick(etPhone.getStr()) {
                                        if (it.msg == "正确") {
                                            "验证码已发送".toast()
                                            yanZhengMaDialog.dismiss()
                                            startCountDown()
                                        } else {
                                            "图片验证码有误".toast()
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
                // Runs as soon as the request is sent, whatever answer arrives later.
                openKeyboardDelay(300)
            }
        }
    }

    private fun startCountDown() {
        // The loop runs on its own thread, so every view change goes through runOnUiThread.
        // Example: with time at 60, the label shows 60s down to 1s, one step per second. After the
        // 1s label and one more sleep, the loop breaks and the text and time are reset.
        Thread {
            while (true) {
                runOnUiThread {
                    tvGet.color("#ff909399").text = "重新获取 ${time}s"
                }
                Thread.sleep(1000)
                if (time == 1) {
                    break
                } else {
                    time -= 1
                }
            }
            runOnUiThread {
                tvGet.text = "获取验证码"
                time = 60
            }
        }.start()
    }

    private fun initLoginButton() {
        etPhone.onChanged { loginCondition() }
        etYanZhengMa.onChanged { loginCondition() }
        etPassword.onChanged { loginCondition() }
        btnLogin.limitClick {
            // Builds the second form pair from the current mode, so only one credential is sent.
            val tmp = if (isVertifyCodeLogin) "verificatCode" to etYanZhengMa.getStr() else "password" to etPassword.getStr()
            OK.post("/account/app/user/login/register", true, "phone" to etPhone.getStr(), tmp) { result ->
                val bean = gson.fromJson(result, BaseBean::class.java)
                if (bean.success) {
                    if (bean.data.token == "-1")//需要设置密码
                        start<SetPasswordActivity>("phone" to etPhone.getTextString())
                    else {
                        "登录成功".toast()
                        closeKeyboard()
                        // The token is stored before UPDATE_ME is posted and before the
                        // login-state request runs.
                        SPUtils.putSP(this, "token", bean.data.token)
                        busPost { w(msg, UPDATE_ME) }
                        // Both callbacks can end in doBack. Only the first checks needToVip and
                        // may open RightVipActivity with the "page" extra, which defaults to 0.
                        Req.deng_lu_zhuang_tai({
                            if (extraBool("needToVip" to false)) {
                                start<RightVipActivity>("page" to extraInt("page" to 0))
                                finish()
                            } else {
                                doBack()
                            }
                        }) {
                            doBack()
                        }
                    }
                } else {
                    bean.msg.toast()
                }
            }
        }
    }

    private fun doBack(){
        // Looks at the entry just below this activity in actList by its simple class name.
        // Example: with [HomeActivity, this], index 0 matches and SWITCH_ME is sent. With a single
        // entry the index is -1, getOrNull gives null, no branch runs, and the size check below
        // starts HomeActivity.
        when (actList.getOrNull(actList.lastIndex - 1)?.javaClass?.simpleName) {
            "HomeActivity" -> {
                bp { w(msg, SWITCH_ME) }
            }
            "RightDetailActivity" -> {
                bp { w(msg, BACK_FROM_LOGIN) }
            }
            "VipShopActivity" -> {
                startActivity<MyOrderActivity>()

            }
        }
        if (actList.size == 1)
            startActivity<HomeActivity>()
        finish()
        bp { w(m, NEED_FIRST_REQ) }
    }

    /**
     * Called on every text change of the phone, code and password fields. tvGet turns dark only
     * for an 11-character number that also passes the phone regex.
     */
    fun loginCondition() {
        if (etPhone.getLen() == 11) {
            if (RegexUtils.checkPhoneNum(etPhone.getStr()))
                tvGet.color("#303133")
            else
                tvGet.color("#ff909399")
        } else
            tvGet.color("#ff909399")
        // The button is enabled when the phone has 11 characters and either the code field has
        // exactly 4 or the password has at least 6. Example: phone of 11, code of 3 and password
        // of 6 match the second case.
        val bg = when {
            (etPhone.getLen() == 11 && etYanZhengMa.getLen() == 4) -> btnLogin.bg(R.drawable.btn_login2)
            (etPhone.getLen() == 11 && etPassword.getLen() >= 6) -> btnLogin.bg(R.drawable.btn_login2)
            else -> btnLogin.bg(R.drawable.btn_login1)
        }

        when {
            (etPhone.getLen() == 11 && etYanZhengMa.getLen() == 4) -> bg.clickable(true)
            (etPhone.getLen() == 11 && etPassword.getLen() >= 6) -> bg.clickable(true)
            else -> bg.clickable(false)
        }
    }
}
