/*
 * Shows a paged list of Result items: init loads the first page and hands it to doRightList, and
 * the refresh layout's load-more gesture fetches later pages. resultList, currentPage and
 * totalPage are shared by both request callbacks. Each response appends to the same list and
 * overwrites totalPage, so later pages only need update() on the recycler view.
 */
package com.hb.wobei.refactor.main.me.exchange

import android.os.Bundle
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.hb.wobei.refactor.view.RightRecyclerView
import com.alverel.activity.LayoutId
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@LayoutId(id = R.layout.activity_right_exchange_list)
class RightExchangeListActivity : HeBeiActivity(), RightListPresenter {

    /**
     * Holds every loaded page in arrival order; later pages are appended and never replace earlier
     * ones.
     */
    var resultList = ArrayList<Result>()
    var currentPage = 1
    var totalPage = 1

    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "特权兑换"
        Req.duiYingTeQuanLieBiao(extraInt("throneId" to -3), currentPage) {
            totalPage = it.data.totalPageNum
            resultList.addAll(it.data.results)
            doRightList(findViewById<RightRecyclerView>(R.id.rvRightExchange).apply { haveCard = true },
                    resultList, extraInt("throneId" to -1))
        }
        findViewById<SmartRefreshLayout>(R.id.srlRightExchange).apply {
            setEnableRefresh(false)
            setOnLoadMoreListener {
                // Example: with totalPage 3 and currentPage 3, 4 <= 3 fails, so no request is
                // sent; currentPage is only incremented when a request is made.
                if (currentPage + 1 <= totalPage) {
                    Req.duiYingTeQuanLieBiao(this@RightExchangeListActivity.extraInt("throneId" to -2),
                            ++currentPage) { bean ->
                        totalPage = bean.data.totalPageNum
                        resultList.addAll(bean.data.results)
                        this@RightExchangeListActivity.findViewById<RightRecyclerView>(R.id.rvRightExchange).update()
                    }
                } else {
                    "没有更多了".toast()
                }
                // Runs on both branches right after the request is dispatched, not inside its
                // callback.
                this@RightExchangeListActivity.findViewById<SmartRefreshLayout>(R.id.srlRightExchange).finishLoadMore()
            }
        }
    }
}
