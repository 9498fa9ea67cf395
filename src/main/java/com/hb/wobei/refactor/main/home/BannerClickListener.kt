/*
 * Routes a tap on a home banner image to a screen chosen by the tapped entry's jumpType, and adds
 * a helper that builds and launches an Intent from key/value pairs. The position given to
 * OnBannerClick indexes the same list whose URLs BannerLoadLambda loaded as images, so position i
 * matches data[i]. Jump types with no branch do nothing.
 */
package com.hb.wobei.refactor.main.home

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.network.LunBoTu
import com.alverel.common.persistence.SPUtils
import com.alverel.view.KotlinFragment
import com.youth.banner.listener.OnBannerListener
import java.io.Serializable

internal class BannerClickListener(private val fractory:BannerLoadLambda,private val data:List<LunBoTu.Data>) :
    OnBannerListener {
    override fun OnBannerClick(i: Int) {

        when (data[i].jumpType) {
            "1", "2" -> {
                val url = data[i].jumpUrl
                // An empty jump URL ignores the tap instead of opening a blank page.
                if (url.isNotEmpty()) {
                    HeBeiHtmlActivity.start(fractory.fragment.hostAct, url)
                }
            }

            "3" -> fractory.fragment.startWithExtras<RightDetailActivity>(
                "id" to fractory.fragment.getS(data[i].itemId)
            )
            "4" -> {
                // The stored "vip" flag chooses renewal or a plain purchase, and its false default
                // treats a missing entry as non-member.
                val vip = SPUtils.getSP(fractory.fragment.hostAct, "vip", false)
                if (vip as Boolean) {
                    // Renewal passes is_renew and the stored "date" value, read with an
                    // empty-string default, as validity.
                    fractory.fragment.startWithExtras<BuyVipActivity>(
                        "is_renew" to true,
                        "validity" to fractory.fragment.getS( SPUtils.getSP(fractory.fragment.hostAct, "date", ""))
                    )
                } else {
                    fractory.fragment.startWithExtras<BuyVipActivity>()
                }
            }
        }
    }
}

// Starts activity T with the given extras, logging each one; the transition is only overridden when it differs from (0, 0)
private inline fun <reified T> KotlinFragment.startWithExtras(
    vararg extras: Pair<String, Any?>,
    anim: Pair<Int, Int> = Pair(0, 0)
) {
    val act = act
    val intent = Intent(act, T::class.java)
    for (extra in extras) {
        // Values of other types are skipped but still logged, and String is matched before
        // Serializable so it uses the String overload.
        when (val value = extra.second) {
            is String -> intent.putExtra(extra.first, value.toString())
            is Int -> intent.putExtra(extra.first, value)
            is Boolean -> intent.putExtra(extra.first, value)
            is Double -> intent.putExtra(extra.first, value)
            is Serializable -> intent.putExtra(extra.first, value)
            is Parcelable -> intent.putExtra(extra.first, value)
        }
        Log.d("T_BUNDLE", extra.first + " " + extra.second)
    }
    act.startActivity(intent)
    // Pair(0, 0) is the default, so callers that pass no anim keep the system transition.
    if (anim != Pair(0, 0)) {
        act.overridePendingTransition(anim.first, anim.second)
    }
}
