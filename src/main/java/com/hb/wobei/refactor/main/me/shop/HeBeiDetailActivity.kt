/*
 * Shows a paged history list in one of two modes chosen by the "fromPacket" extra: score entries
 * held in beans1, or transaction entries held in beans2, whose rows open DealDetailActivity. The
 * first request loads page one, reads the page count and builds a multi-type adapter over the
 * mode's list. Load-more appends later pages to the same list and refreshes the adapter. Scrolling
 * copies the month of the first visible row into tvTop.
 */
package com.hb.wobei.refactor.main.me.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.pay.DealDetailActivity
import com.hb.wobei.refactor.network.HeBeiDetail
import com.hb.wobei.refactor.network.PacketFlowWater
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.view.recyclerview.RVUtils

import kotlinx.android.synthetic.main.activity_he_bei_detail.*

@LayoutId(id = R.layout.activity_he_bei_detail)
class HeBeiDetailActivity: HeBeiActivity() {

    // Read once in init. It picks which request, list and row binder are used for the whole life
    // of the screen.
    var fromPacket = false

    val beans1 = arrayListOf<HeBeiDetail.Data.Result>()
    val beans2 = arrayListOf<PacketFlowWater.Data.Result>()
    // Stays 0 until the first response arrives. Until then every load-more attempt counts as past
    // the last page.
    var totalPage = 0
    var currentPage = 1

    override fun init(bundle: Bundle?) {

        fromPacket = extraBool("fromPacket" to false)

        // Pull-to-refresh is off, so pages are only ever added at the bottom and never reloaded.
        refreshDetail.setEnableRefresh(false)
        refreshDetail.setOnLoadMoreListener {

            if (!fromPacket){

                // Past the last page when the next page number exceeds totalPage: with currentPage
                // 3 and totalPage 3, 4 > 3 shows the toast.
                if (currentPage + 1 > totalPage) {
                    "没有更多了".toast()
                    refreshDetail.finishLoadMore()

                } else {
                    // The counter is raised before the request, so the response is appended as
                    // that page.
                    currentPage++
                    Req.getHeBeiDetail(currentPage.toString()) {
                        beans1.addAll(it.data.results)
                        // Appending and calling update() relies on the adapter built in the first
                        // callback, which holds beans1 itself.
                        rvDetail.update()
                        refreshDetail.finishLoadMore()
                    }
                }

            } else {

                if (currentPage + 1 > totalPage) {
                    "没有更多了".toast()
                    refreshDetail.finishLoadMore()
                } else {
                    currentPage++
                    Req.getPacketFlowWater(currentPage.toString()) {
                        beans2.addAll(it.data.results)
                        rvDetail.update()
                        refreshDetail.finishLoadMore()
                    }
                }
            }

        }

        if (!fromPacket){
            tvTitle.text = "禾贝明细"
            Req.getHeBeiDetail {

                beans1.addAll(it.data.results)

                // When the first page is empty, the empty label shows, tvTop is hidden and no
                // adapter is ever attached.
                if (beans1.isEmpty()) tvEmpty.show()

                totalPage = it.data.totalPageNum

                if (beans1.isEmpty()) tvTop.gone() else RVUtils(rvDetail).rvMultiAdapter(beans1,
                        { holder, i ->
                        holder.text(R.id.tvContent, beans1[i].content)
                        .text(R.id.tvNum,
                                "${if (beans1[i].flowType == 1) '+' else '-'}${beans1[i].score}")
                        .text(R.id.tvDate, beans1[i].dayView)
                        .also {
                            // The month is only written when the inflated layout has a tvGroupName
                            // view.
                            if (holder.itemView.findViewById<View>(R.id.tvGroupName) != null) holder.text(R.id.tvGroupName, beans1[i].monthView)
                        }
                        .also {
                            // On the footer row the group name is shown only if its month differs
                            // from the previous row or it is the sole row.
                            if (currentPage + 1 > totalPage && i == beans1.lastIndex) {
                                if (beans1.size > 1 && beans1[i].monthView != beans1[i - 1].monthView) holder.v(R.id.tvGroupName).show()
                                else if (beans1.size == 1) holder.v(R.id.tvGroupName).show()

                            }
                        }}, { i ->
                    // 0: plain item, 1: item with month header, 2: footer
                    when {
                    // Type 2 only marks the last row once the final page is loaded. While more
                    // pages remain, the last row keeps type 0 or 1. Types 0, 1 and 2 map in order
                    // to the three layouts passed below.
                    currentPage + 1 > totalPage && i == beans1.lastIndex -> 2
                    i == 0 -> 1
                    // A month change starts a new group, so that row gets the header layout.
                    i != 0 && beans1[i].monthView != beans1[i - 1].monthView -> 1
                     else -> 0
                } }, R.layout.item_hebei_detail, R.layout.item_hebei_detail_header, R.layout.item_hebei_footer)
            }
        } else {
            tvTitle.text = "交易记录"
            Req.getPacketFlowWater {

                beans2.addAll(it.data.results)

                // Only this mode replaces the empty label's text.
                if (beans2.isEmpty()) (tvEmpty.show() as TextView).text = "暂无交易记录"

                totalPage = it.data.totalPageNum

                if (beans2.isEmpty()) tvTop.gone() else RVUtils(rvDetail).rvMultiAdapter(beans2,
                        { holder, i ->
                            holder.text(R.id.tvContent, beans2[i].content)
                                    .text(R.id.tvNum,
                                            "${if (beans2[i].flowType == 1) '+' else '-'}${beans2[i].money}")
                                    .text(R.id.tvDate, beans2[i].dayView)
                                    .also {
                                        if (holder.itemView.findViewById<View>(R.id.tvGroupName) != null) holder.text(R.id.tvGroupName, beans2[i].monthView)
                                    }
                                    .also {
                                        holder.itemClick {
                                            // Passes the clicked row's id to the detail screen.
                                            jumpTo<DealDetailActivity>(  "id" to beans2[i].id)
                                        }
                                    }
                                    .also {
                                        if (currentPage + 1 > totalPage && i == beans2.lastIndex) {
                                            if (beans2.size > 1 && beans2[i].monthView != beans2[i - 1].monthView) holder.v(R.id.tvGroupName).show()
                                            else if (beans2.size == 1) holder.v(R.id.tvGroupName).show()
                                        }
                                    }
                        }, { i ->
                            // 0: plain item, 1: item with month header, 2: footer
                            when {
                            // Same type rules as the score list, applied to beans2.
                            currentPage + 1 > totalPage && i == beans2.lastIndex -> 2
                            i == 0 -> 1
                            i != 0 && beans2[i].monthView != beans2[i - 1].monthView -> 1
                            else -> 0
                        } }, R.layout.item_hebei_detail, R.layout.item_hebei_detail_header, R.layout.item_hebei_footer)
            }
        }

        // Each scroll event reads the first visible position and indexes the mode's list with it,
        // so tvTop tracks the month at the top of the view.
        rvDetail.onScroll { _, _ ->

            tvTop.text = if (fromPacket) beans2[rvDetail.lm<LinearLayoutManager>().findFirstVisibleItemPosition()].monthView
            else beans1[rvDetail.lm<LinearLayoutManager>().findFirstVisibleItemPosition()].monthView

        }

    }
}
