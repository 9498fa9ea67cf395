/*
 * Runs a settings screen that shows the app version and wires rows to logout, the about page, two
 * web pages and an environment picker. Logout runs only after the dialog is confirmed. It makes
 * two bp calls, blanks the stored "token", opens the code-login screen, and finishes every
 * activity except the two named home activities. The picker writes "PRO", "DEV" or "TEST" under
 * "ENV" and then calls restartApp.
 */
package com.hb.wobei.refactor.main.me.setting

import android.content.Intent
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.QuitLoginDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.me.info.HeBeiAboutActivity
import com.alverel.activity.LayoutId
import com.alverel.common.AppUtils
import com.alverel.common.persistence.SPUtils
import kotlinx.android.synthetic.main.activity_setting.*

@LayoutId(id = R.layout.activity_setting)
class SettingActivity : HeBeiActivity() {
	
	override fun init(savedInstanceState: Bundle?) {
		tvVersion.text = "V ${AppUtils.versionName(this)}"
		
		tv_button.click(click = {
			QuitLoginDialog(this).clickYes {
				bp { w(m, CLEAR_ME_LIST) }
				bp { w(m, CLEAR_BADGE_NUMBER) }
				SPUtils.putSP(this, "token", "")
				startActivity(Intent(this, VerificationCodeLoginActivity::class.java))
				finishAllActivitiesExcept("HomeActivity", "Home1Activity")
			}
		})
		llAbout.click({
			startActivity(Intent(this, HeBeiAboutActivity::class.java))
		})
		llUserProtocol.click({
			HeBeiHtmlActivity.start(this, "https://h5.shop.example/app/user_agreement")
		})
		llPrivacyPolicy.click({
			HeBeiHtmlActivity.start(this, "https://h5.shop.example/app/PrivacyPolicy")
		})
		// The sheet is created once per init. Each tap on tvEnvirment shows it again and
		// re-registers its three option handlers.
		val sheetDialog = getBottomSheetDialog(R.layout.envirment)
		// Environment stored under "ENV", defaulting to production
		val env = SPUtils.getSP(this, "ENV", "PRO").s
		// Any stored value other than "DEV" or "TEST" gets the production label. This includes the
		// "PRO" default.
		tvEnvirment.text = when (env) {
			"DEV" -> "开发"
			"TEST" -> "测试"
			else -> "正式"
		}
		tvEnvirment.click(click = {
					sheetDialog.show()
					sheetDialog.v(R.id.tvPro).click(click = {
								SPUtils.putSP(this, "ENV", "PRO")
								tvEnvirment.text = "正式"
								sheetDialog.dismiss()
								restartApp()
							})
					
					sheetDialog.v(R.id.tvDev).click(click = {
								SPUtils.putSP(this, "ENV", "DEV")
								tvEnvirment.text = "开发"
								sheetDialog.dismiss()
								restartApp()
							})
					sheetDialog.v(R.id.tvTest).click(click = {
								SPUtils.putSP(this, "ENV", "TEST")
								tvEnvirment.text = "测试"
								sheetDialog.dismiss()
								restartApp()
							})
				})
	}
	
	// Blanks the saved token, the same step logout takes, then shows a toast about when the new
	// environment applies.
	fun restartApp() {
		SPUtils.putSP(this, "token", "")
		toast("设置成功，将APP清理出后台并重启后生效")
	}
}
