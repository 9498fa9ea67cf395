/*
 * Handles pull-up loading on the order list. If the next page would pass totalPageCount, it shows
 * a toast and ends the loading indicator. Otherwise it advances currentPage, requests that page
 * for the fragment's state, appends the results to productList, refreshes the RecyclerView and
 * ends loading.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Req
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MyOrderLoadMoreListener(private val fragment: MyOrderFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With currentPage 3 and totalPageCount 3, 4 > 3 stops paging. When totalPageCount is 0,
        // paging stops at once.
        if (fragment.currentPage + 1 > fragment.totalPageCount) {
            with(fragment) { "没有更多了".toast() }
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder)
                .finishLoadMore()
        } else {
            Req.wo_de_ding_dan(
                state = fragment.state,
                pageNum = fragment.getS(++fragment.currentPage),
                callback = {
                    fragment.productList.addAll(it.data.results)
                    fragment.update(fragment.requireView().findViewById<RecyclerView>(R.id.rvMyOrder))
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder)
                        .finishLoadMore()
                }
            )
        }
    }
}
