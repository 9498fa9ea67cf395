/*
 * Takes the enterprise-info response and updates the enterprise area in the fragment's view. When
 * data is present, it shows the area, fills in the customer name and makes a tap open the
 * enterprise activity with customerId and customerName as extras. Otherwise it hides the area.
 * startWithExtras builds the Intent, starts it and applies a transition if one is given. The
 * fragment's view must exist when invoke runs, because each view!! throws otherwise.
 */
package com.hb.wobei.refactor.main.me

import android.content.Intent
import android.util.Log
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.me.enterprise.EnterprisePrefectureActivity
import com.hb.wobei.refactor.network.ChaKanWoDeQiYeXinXi
import com.alverel.activity.AbstractActivity
import java.io.Serializable

class MeFragmentEnterpriseInfoHandler(val fragment: MeFragment) : (ChaKanWoDeQiYeXinXi) -> Unit {
    override fun invoke(it: ChaKanWoDeQiYeXinXi) {
        if (it.data != null) {
            fragment.run { fragment.view!!.findViewById<FrameLayout>(R.id.flEnterArea).show() }
            fragment.view!!.findViewById<TextView>(R.id.tvEnterpriseName).text = it.data.customerName
            // The listener captures this response, so a later tap still sends the ids from the
            // data seen here.
            fragment.run { fragment.view!!.findViewById<FrameLayout>(R.id.flEnterArea).click { v ->
                startWithExtras(
                    fragment.act, EnterprisePrefectureActivity::class.java,
                    "customerId" to it.data.customerId,
                    "customerName" to it.data.customerName
                )
            } }
        } else fragment.gone(fragment.view!!.findViewById<FrameLayout>(R.id.flEnterArea))
    }
}

/**
 * Starts [cls] from [act], putting each pair as an extra, and applies [anim]
 * as the transition unless it is 0 to 0.
 */
internal fun startWithExtras(
    act: AbstractActivity,
    cls: Class<*>,
    vararg pairs: Pair<String, Any?>,
    anim: Pair<Int, Int> = 0 to 0
) {
    val intent = Intent(act, cls)
    for (pair in pairs) {
        val second = pair.second
        // String, Int, Boolean and Double are all Serializable, so they must be tested first to
        // reach their typed putExtra overloads. Null or any other type is logged but not added to
        // the intent.
        when (second) {
            is String -> intent.putExtra(pair.first, second.toString())
            is Int -> intent.putExtra(pair.first, second)
            is Boolean -> intent.putExtra(pair.first, second)
            is Double -> intent.putExtra(pair.first, second)
            is Serializable -> intent.putExtra(pair.first, second)
            is Parcelable -> intent.putExtra(pair.first, second)
        }
        Log.d("T_BUNDLE", pair.first + " " + pair.second)
    }
    act.startActivity(intent)
    // The default 0 to 0 means the system transition is kept; any other pair is applied right
    // after startActivity.
    if (anim != 0 to 0) {
        act.overridePendingTransition(anim.first, anim.second)
    }
}
