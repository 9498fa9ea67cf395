/*
 * Opens the detail screen for the tapped home card at position p. The item's id and tag, read from
 * the outer binder's list when the click happens, plus the fragment's latitude and longitude,
 * become Intent extras for RightDetailActivity, each logged under T_BUNDLE.
 */
package com.hb.wobei.refactor.main.home

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import java.io.Serializable

internal class HomeCardClick(private val outer:HomeFragmentDoRVArea7, private val p:Int) : (View) -> Unit {
    override fun invoke(it: View) {
        outer.apply {
            val pairs = arrayOf<Pair<String, Any?>>(
                "id" to fragment.getS(itemList.element!![p].id),
                "latitude" to fragment.lat,
                "longitude" to fragment.lon,
                "tag" to fragment.getS(itemList.element!![p].tag)
            )
            // transition animations; (0, 0) keeps the default transition
            val anim = 0 to 0
            val act = fragment.act
            val intent = Intent(act, RightDetailActivity::class.java)
            for (pair in pairs) {
                val second = pair.second
                // Order matters here: String, Int, Boolean and Double are all Serializable, so
                // they are tested first to reach their typed putExtra overloads; a null or
                // unmatched value adds no extra but is still logged.
                when (second) {
                    is String -> intent.putExtra(pair.first, second.toString())
                    is Int -> intent.putExtra(pair.first, second)
                    is Boolean -> intent.putExtra(pair.first, second)
                    is Double -> intent.putExtra(pair.first, second)
                    is Serializable -> intent.putExtra(pair.first, second)
                    is Parcelable -> intent.putExtra(pair.first, second)
                }
                Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
            }
            act.startActivity(intent)
            if (anim != 0 to 0) act.overridePendingTransition(anim.first, anim.second)
        }
    }
}
