/*
 * Shows an ad image decoded from a file under the SD card path, counts down on tvTime, then opens
 * HomeActivity from a background thread. Tapping the image, when online with a jumpUrl extra,
 * sends a request whose callback stops the automatic jump and opens the URL in an HTML screen. The
 * countdown thread and UI-thread handlers share time and goToHome.
 */
package com.hb.wobei.refactor.main.start

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Immersion
import com.alverel.activity.LayoutId
import com.alverel.activity.NoReqOrientation
import kotlinx.android.synthetic.main.activity_ad.*

@Immersion(topBarId = R.id.topBarW)
@LayoutId(id = R.layout.activity_ad)
@NoReqOrientation
class ADActivity : HeBeiActivity() {
    // Seconds left; the UI thread decrements it and the background loop reads it.
    var time = 3
    // While false, the countdown loop keeps waiting instead of opening home; the ad tap callback,
    // the skip tap and back all clear it.
    var goToHome = true
    override fun init(savedInstanceState: Bundle?) {
        ivImg.setImageBitmap(BitmapFactory.decodeFile(getSDCARD(this) + "/hequanyi/ad.png"))
        //点击跳转
        ivImg . click {
            when {
                // Without network or without a jumpUrl, the tap leaves goToHome true, so the
                // countdown still goes home.
                netOK() -> when {
                    extraStr("jumpUrl").isNotEmpty() -> {
                        // The id extra defaults to -1 and is sent as a string; the automatic jump
                        // stays on until this callback runs.
                        Req.guang_gao_ye_zeng_jia_dian_ji_shu(id = extraInt("id" to -1).s) {
                            goToHome = false
                            HeBeiHtmlActivity.start(this@ADActivity, extraStr("jumpUrl"))
                        }
                    }
                    else -> goToHome = true
                }
                else -> goToHome = true
            }
        }
        goToHomeActivity()
    }

    @SuppressLint("SetTextI18n")
    private fun goToHomeActivity() {
        Thread(Runnable {
            while (true) {
                Thread.sleep(1000)
                // Checked after each sleep, so a closed screen ends the loop without starting
                // home.
                if (isFinishing || isDestroyed) {
                    return@Runnable
                }
                runOnUiThread {
                    time -= 1
                    // From 3 the label shows "跳过 2", then "跳过 1", and never a negative number.
                    if (time >= 0) {
                        tvTime.text = "跳过 " + time
                    }
                }
                // Breaks when time reaches 1, so from 3 the home screen opens after about two
                // ticks; while goToHome is false it waits, and it ends with the screen.
                if (time <= 1 && goToHome) {
                    break
                }
            }
            startActivity<HomeActivity>()
        }).start()
        // goToHome is cleared first so the background loop does not also open HomeActivity.
        tvTime.click {
            goToHome = false
            startActivity<HomeActivity>()
        }

    }

    override fun onBackPressedSupport() {
        goToHome = false
        startActivity<HomeActivity>()
    }
}
