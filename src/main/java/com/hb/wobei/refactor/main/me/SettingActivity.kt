/*
 * Shows the app version and links to the about screen; logout, confirmed through HintDialog1,
 * clears SPUtils storage, opens the verification-code login and asks finishAllActivitiesExcept to
 * close activities other than HomeActivity.
 */
package com.hb.wobei.refactor.main.me

import android.view.View
import android.os.Bundle
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog1
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.me.info.HeBeiAboutActivity
import com.alverel.activity.LayoutId
import com.alverel.common.AppUtils
import com.alverel.common.persistence.SPUtils

@LayoutId(id = R.layout.activity_setting)
class SettingActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvVersion).text = "V " + AppUtils.versionName(this)
        findViewById<View>(R.id.tv_button).click {
            HintDialog1(this).clickYes {
                // Preferences are cleared before the login screen starts, so it starts without
                // previously saved values.
                SPUtils.clearSP(this)
                startActivity<VerificationCodeLoginActivity>()
                finishAllActivitiesExcept("HomeActivity")
            }
        }
        findViewById<View>(R.id.llAbout).click {
            startActivity<HeBeiAboutActivity>()
        }
    }

}
