/*
 * Shows the about screen and fills its version label from the app's version name.
 */
package com.hb.wobei.refactor.main.me.info

import android.os.Bundle
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.LayoutId
import com.alverel.common.AppUtils

@LayoutId(R.layout.activity_dis_seting_about)
class HeBeiAboutActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {
        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        // For example, a version name of 1.2.0 is shown as "V 1.2.0".
        tvVersion.text = "V " + AppUtils.versionName(this)
    }
}
