/*
 * Refreshes the home label list on pull-to-refresh: it requests labels using the city id and
 * coordinates saved in preferences, then rebuilds the fragment's list and redraws the area list
 * before ending the refresh animation.
 */
package com.hb.wobei.refactor.main.home

import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.ShouYeBiaoQian
import com.alverel.common.persistence.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DoOtherRefreshListener(private val fragment: HomeFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        Req.shou_ye_biao_qian(
            fragment.getS(SPUtils.getSP(fragment.act, "cityId", "")),
            fragment.getS(SPUtils.getSP(fragment.act, "latitude", "")),
            fragment.getS(SPUtils.getSP(fragment.act, "longitude", ""))
        ) {
            // The first row's background is hidden only when there are labels to show
            it.data?.let { d ->
                fragment.child(fragment.view!!.findViewById<RecyclerView>(R.id.rvArea), 0)?.let { first ->
                    fragment.v(first, R.id.llLocationBg)?.let { bg ->
                        fragment.run { bg.showOrGone(d.size == 0) }
                    }
                }
            }
            // The list is rebuilt from scratch, with an empty Data entry always at index 0 ahead
            // of the labels; when data is null, only that entry remains.
            fragment.list.clear()
            fragment.list.add(ShouYeBiaoQian.Data())
            it.data?.let { d -> fragment.list.addAll(ArrayList(d)) }
            fragment.update(fragment.view!!.findViewById<RecyclerView>(R.id.rvArea))
            // Called inside the response callback, so the refresh indicator stops only once a
            // response arrives.
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshHome).finishRefresh()
        }
    }
}
