/*
 * Shows the wallet balance and opens the trading record screen. On init it can switch to a
 * transparent, full-screen status bar, then requests the balance asynchronously. A click on the
 * trading record builds an Intent to HeBeiDetailActivity carrying "fromPacket" = true.
 */
package com.hb.wobei.refactor.main.pay

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.me.shop.HeBeiDetailActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import com.alverel.activity.NotFitSystemWindow
import kotlinx.android.synthetic.main.activity_my_packet.*
import java.io.Serializable

@LayoutId(id = R.layout.activity_my_packet)
@NotFitSystemWindow
class MyPacketActivity : HeBeiActivity() {
    override fun init(bundle: Bundle?) {
        // Only when SDK >= M is the layout drawn under the status bar; otherwise the window keeps
        // its default status bar.
        if (SDK >= M) {
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            StatusBarCompat.setStatusBarColor(this, transparent)
        }

        Req.getPacketBalance { tvPacketBalance.ctent = it.data.totalView }
        tvTradingRecord.limitClick {
            val activity: AbstractActivity = this@MyPacketActivity
            val pairs = arrayOf<Pair<String, Any?>>("fromPacket" to true)
            // (0, 0) means no custom transition animation
            val anim = 0 to 0
            val intent = Intent(activity, HeBeiDetailActivity::class.java)
            for (pair in pairs) {
                // The branches are checked in order. Int, Boolean, Double and String are also
                // Serializable, so their typed putExtra calls must come before the Serializable
                // branch. A null or any other type adds no extra but is still logged.
                when (pair.second) {
                    is String -> intent.putExtra(pair.first, pair.second.toString())
                    is Int -> intent.putExtra(pair.first, pair.second as Int)
                    is Boolean -> intent.putExtra(pair.first, pair.second as Boolean)
                    is Double -> intent.putExtra(pair.first, pair.second as Double)
                    is Serializable -> intent.putExtra(pair.first, pair.second as Serializable)
                    is Parcelable -> intent.putExtra(pair.first, pair.second as Parcelable)
                }
                Log.d("T_BUNDLE", pair.first + " " + pair.second)
            }
            activity.startActivity(intent)
            // Pair equality compares both values, so a (0, 0) pair leaves the default transition.
            if (anim != (0 to 0)) {
                activity.overridePendingTransition(anim.first, anim.second)
            }
        }
    }
}
