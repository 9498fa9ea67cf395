/*
 * Builds a vertical list of five area rows, each nesting a horizontal list of six rows, and opens
 * HeBeiAboutActivity from an area's entry button or when its horizontal scroll view is released.
 * init() dereferences view with !!, so it must run only after the view exists.
 */
package com.hb.wobei.refactor.main.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.me.info.HeBeiAboutActivity
import com.alverel.activity.LayoutId
import com.alverel.view.scrollview.HorizontalScrollView

@LayoutId(R.layout.fragment_home_sub)
class HomeSubFragment : HeBeiFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): HomeSubFragment {
            return HomeSubFragment()
        }
    }

    override fun init() {
        // This is the outer list; the nested list below uses the same id but is looked up inside
        // each item_area row.
        val rvArea = view!!.findViewById<RecyclerView>(R.id.rvArea)
        // The values 1..5 carry no content; only the index i (0 to 4) is read.
        rvArea.wrap.rvAdapter((1..5).toList(), { h, i ->
            // extra bottom space under the last area
            if (i == 4) {
                h.v(R.id.clItem).setPadding(0, 0, 0, dp2px(30))
            }
            h.tv(R.id.tvAreaName).txt("本地专区")
            h.v(R.id.tvEnterArea).click {
                act.startActivity(Intent(act, HeBeiAboutActivity::class.java))
            }
            // releasing the horizontal list opens the same page as the entry button
            h.view<HorizontalScrollView>(R.id.svMain).setOnReleaseListener(object : HorizontalScrollView.OnReleaseListener {
                override fun onRelease() {
                    act.startActivity(Intent(act, HeBeiAboutActivity::class.java))
                }
            })
            // horizontal coupon list inside each area
            h.rv(R.id.rvArea).wrap.managerHorizontal().rvAdapter((1..6).toList(), { h, i ->
                if (i == 0) {
                    // Only the first coupon, index 0, gets 20dp left padding.
                    h.v(R.id.clItem).setPadding(dp2px(20), 0, 0, 0)
                }
                h.tv(R.id.tvName).setLimitText("xxxxxx兑换券", 11)
            }, R.layout.item_tv)
        }, R.layout.item_area)
    }

}
