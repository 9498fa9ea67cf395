/*
 * Handles pull-down refresh. It resets paging to page 1 and re-requests the fragment's state. On
 * reply it replaces productList's contents, shows or hides the empty view, updates the
 * RecyclerView and ends the refresh animation. It then sets the fragment handler's time according
 * to whether the fragment's thread is sleeping.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Req
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyOrderRefreshListener(private val fragment: MyOrderFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting here makes the next load-more request ask for page 2.
        fragment.currentPage = 1
        Req.wo_de_ding_dan(
            fragment.state,
            fragment.getS(fragment.currentPage),
            false,
            callback = {
                fragment.productList.clear()
                fragment.productList.addAll(it.data.results)
                fragment.run { fragment.requireView().findViewById<TextView>(R.id.tvEmpty).showOrGone(fragment.productList.isEmpty()) }
                fragment.update(fragment.requireView().findViewById<RecyclerView>(R.id.rvMyOrder))
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder)
                    .finishRefresh(1400)
                if (fragment.thread!!.isSleep) fragment.handler?.time = -1
                else fragment.handler?.time = 0
            }
        )
    }
}
