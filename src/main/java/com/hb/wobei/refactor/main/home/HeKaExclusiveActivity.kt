/*
 * Shows a paged list of results in a pull-to-refresh layout. init loads page 1 into the shared
 * data list and binds it to the recycler with doRightList. Refresh sets currentPage back to 1 and
 * replaces the list contents. Load-more appends the next page only while currentPage is below
 * totalPage. Every response also refreshes totalPage.
 */
package com.hb.wobei.refactor.main.home

import android.view.View
import android.os.Bundle
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.alverel.activity.LayoutId
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@LayoutId(id = R.layout.activity_he_ka_exclusive)
class HeKaExclusiveActivity : HeBeiActivity(), RightListPresenter {

    var totalPage: Int = 0
    /**
     * All three request callbacks use this one list, so refresh must clear it before adding rows
     * or the old rows stay.
     */
    private var data = ArrayList<Result>()
    var currentPage = 1

    override fun init(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tvTitle).text = "禾卡专属"

        Req.getHeKaExclusiveData(currentPage) {
            this.totalPage = it.data.totalPageNum

            data.addAll(it.data.results)
            if (it.data.results.isEmpty()) {
                findViewById<View>(R.id.tvEmpty).show()
            }
            // The list is bound only here. Later callbacks change the same list and call update on
            // the recycler.
            doRightList(findViewById(R.id.rvHeKaExclusive), data)
        }
        findViewById<SmartRefreshLayout>(R.id.srlHeKaExclusive).setOnRefreshListener {
            this.currentPage = 1
            Req.getHeKaExclusiveData(currentPage) {
                totalPage = it.data.totalPageNum
                data.clear()
                data.addAll(it.data.results)
                if (it.data.results.isEmpty()) {
                    findViewById<View>(R.id.tvEmpty).show()
                } else {
                    gone(findViewById(R.id.tvEmpty))
                }
                update(findViewById(R.id.rvHeKaExclusive))
                findViewById<SmartRefreshLayout>(R.id.srlHeKaExclusive).finishRefresh()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srlHeKaExclusive).setOnLoadMoreListener {
            // For example, with currentPage 3 and totalPage 3, 4 > 3 so no request is sent. Only
            // the toast runs and loading stops.
            if (currentPage + 1 <= totalPage) {
                currentPage++
                Req.getHeKaExclusiveData(currentPage) {
                    totalPage = it.data.totalPageNum
                    data.addAll(it.data.results)
                    update(findViewById(R.id.rvHeKaExclusive))
                    findViewById<SmartRefreshLayout>(R.id.srlHeKaExclusive).finishLoadMore()
                }
            }else{
                "没有更多了".toast()
                findViewById<SmartRefreshLayout>(R.id.srlHeKaExclusive).finishLoadMore()
            }
        }

    }
}
