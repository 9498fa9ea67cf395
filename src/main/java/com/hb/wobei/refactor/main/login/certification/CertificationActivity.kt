/*
 * Collects a real name and an ID number and submits them with Req.certification. The next button
 * is enabled only while both fields pass a length check, and a click also runs the ID through
 * RegexUtils.checkIdNum before sending. On success, the fromPersonalInfo extra decides the path:
 * either bp is called with UPDATE_PERSONAL_INFO_CERTIFICATE, or SetPayPwdActivity is started, and
 * in both cases the screen finishes. On failure, the server message is shown in a
 * CertificationDialog.
 */
package com.hb.wobei.refactor.main.login.certification

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.CertificationDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.common.regex.RegexUtils
import com.alverel.view.edittext.TextChanged

@LayoutId(id = R.layout.activity_certification)
class CertificationActivity : HeBeiActivity() {


    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "实名认证"
        gone(findViewById(R.id.tvTitleLine))
        // One watcher is attached to both fields, so editing either one re-checks both lengths.
        // For example, a 2-character name with an 18-character ID enables the button, while a
        // 17-character ID disables it.
        TextChanged {
            if ((findViewById<EditText>(R.id.etRealName)).len > 1 && arrayOf(
                    15,
                    18
                ).contains((findViewById<EditText>(R.id.etID)).len)
            ) {
                findViewById<TextView>(R.id.btnNext).bg(R.drawable.btn_login2).clickable(true)
            } else {
                findViewById<TextView>(R.id.btnNext).bg(R.drawable.btn_login1_new)
                    .clickable(false)
            }
        }.apply {
            findViewById<EditText>(R.id.etRealName).addTextChangedListener(this)
            findViewById<EditText>(R.id.etID).addTextChangedListener(this)
        }
        // Defaults to false when the extra is absent, and it sets both the button label and the
        // path taken after a successful request.
        val fromPersonalInfo = extraBool( "fromPersonalInfo" to false)
        findViewById<TextView>(R.id.btnNext).text = if (fromPersonalInfo) "提交" else "下一步"
        findViewById<TextView>(R.id.btnNext).limitClick {
            // The length rule only gates the button, so this format check is what stops a
            // well-sized but malformed ID before any request is made.
            if (!RegexUtils.checkIdNum(findViewById<EditText>(R.id.etID).str)) {
                toast("身份证号格式不正确")
                return@limitClick
            }
            Req.certification(
                {
                    // On failure, literal backslash-n sequences in the server message are stripped
                    // before it is shown.
                    if (it.success) {
                        if (fromPersonalInfo) {
                            bp {
                                w(m, UPDATE_PERSONAL_INFO_CERTIFICATE)
                            }
                        } else startActivity<SetPayPwdActivity>()
                        finish()
                    } else CertificationDialog(this).showErrMsg(it.msg.replace("\\n", ""))
                },
                name = findViewById<EditText>(R.id.etRealName).str,
                idCard = findViewById<EditText>(R.id.etID).str
            )


        }
        // Puts focus and the keyboard on the name field after a delay of 300.
        this.openKeyboardDelay(findViewById(R.id.etRealName), 300)
    }

}
