/*
 * Collects a real name and an ID number, and enables the next button only while the name is longer
 * than one character and the ID is 15 or 18 characters long. On click it checks the ID format,
 * shows a progress bar and sends both values through Req.certification. On success it opens
 * SetPayPwdActivity and finishes. On failure it shows the returned message in a
 * CertificationDialog, with literal "\n" sequences removed.
 */
package com.hb.wobei.refactor.main.certification

import android.content.Intent
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.CertificationDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.common.regex.RegexUtils
import com.alverel.view.edittext.TextChanged
import kotlinx.android.synthetic.main.activity_certification.*

@LayoutId(id = R.layout.activity_certification)
class CertificationActivity: HeBeiActivity(){

    override fun init(savedInstanceState: Bundle?) {
        // Both fields share one lambda, so an edit in either field re-checks both lengths. For
        // example, a 17-character ID keeps the button disabled whatever the name holds.
        val textChange: (CharSequence?) -> Unit = { str: CharSequence?-> if(etRealName.getLen()>1&&etID.getLen() in arrayOf(15,18)) btnNext.bg(R.drawable.btn_login2).clickable(true) else btnNext.bg(R.drawable.btn_login1).clickable(false) }
        val watcher = TextChanged(textChange)
        etRealName.addTextChangedListener(watcher)
        etID.addTextChangedListener(watcher)
        btnNext.limitClick {
            if(!RegexUtils.checkIdNum(etID.getStr())){
                "身份证号格式不正确".toast()
                return@limitClick
            }
            startProgressBar()
            Req.certification({
                if(it.success) {
                    startActivity(Intent(this, SetPayPwdActivity::class.java))
                    finish()
                }
                else CertificationDialog(this).showErrMsg(it.msg.replace("\\n",""))
                // Runs after either branch, so the progress bar is stopped on success and on
                // failure.
                stopProgressBar()
            },etRealName.getStr(),etID.getStr())
        }
        etRealName.openKeyboardDelay(300)
    }




}
