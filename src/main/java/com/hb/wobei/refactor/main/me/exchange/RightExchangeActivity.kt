/*
 * Shows a paged list of exchange coupons, current or historical depending on the "isOverDue"
 * extra, loading the first page in init and appending further pages on pull-up. Both requests pass
 * type 2 for history and 1 otherwise, and both write into the shared list d and into totalPage.
 * The adapter is built once after the first response, and later pages only add to d and refresh
 * the view.
 */
package com.hb.wobei.refactor.main.me.exchange

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.WoDeDuiHuanQuan
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_right_exchange.*

@LayoutId(id = R.layout.activity_right_exchange)
class RightExchangeActivity : HeBeiActivity() {

    // Read once from the launch extras in init; it picks the request type, the title, the row view
    // type and whether status icons are shown.
    var isOverDue = false

    var page = 1

    var totalPage = 1

    var d: ArrayList<WoDeDuiHuanQuan.Data.Result> = arrayListOf()

    override fun init(bundle: Bundle?) {
        isOverDue = extraBool("isOverDue" to false)

        refreshRight.setEnableRefresh(false)
        refreshRight.setOnLoadMoreListener {
            // page starts at 1 and is only increased here, so with totalPage 3 two more loads run
            // before the "no more" toast.
            if (totalPage > page) {
                page++
                Req.woDeDuiHuanQuan(if (isOverDue) 2 else 1, page) {
                    totalPage = it.data.totalPageNum
                    // d is the same list handed to the adapter below, so appending and then
                    // updating shows the new rows.
                    d.addAll(it.data.results)
                    rvRight.update()
                    refreshRight.finishLoadMore()
                }
            } else {
                refreshRight.finishLoadMore()
                toast("没有更多了")
            }
        }

        if (!isOverDue) {
            tvTitle.text = "权益兑换券"
            tvSubTitle.show().txt("历史").click {
                // The history button opens another instance of this screen with isOverDue set to
                // true.
                activity<RightExchangeActivity>("isOverDue" to true)
            }
        } else {
            tvTitle.text = "历史兑换券"
        }

        Req.woDeDuiHuanQuan(if (isOverDue) 2 else 1, page) {
            totalPage = it.data.totalPageNum
            d.addAll(it.data.results)
            if (d.isEmpty()) {
                tvEmpty.show()
            }
            getUtils(rvRight).rvMultiAdapter(d,
                    { holder, position ->
                        if (isOverDue) {
                            v(holder, R.id.vGathering).gone()
                            v(holder, R.id.iv2).show()
                            // Only status 2 and status 3 set an image on iv2.
                            when (d[position].status) {
                                2 -> iv(holder, R.id.iv2).sIR(R.mipmap.used)
                                3 -> iv(holder, R.id.iv2).sIR(R.mipmap.overdue)
                            }
                        }
                        tv(holder, R.id.tv1).txt(d[position].name)
                        // A name such as "X兑换券" becomes "限定X列表权益兑换".
                        tv(holder, R.id.tv2).txt("限定${d[position].name.replace("兑换券", "")}列表权益兑换")
                        tv(holder, R.id.tv3).txt("有效期至 ${d[position].endTime}")
                        v(holder, R.id.vGathering).click {
                            // Only items with isGoing open the list screen with their id; the
                            // others only show a toast.
                            if (d[position].isGoing) {
                                activity<RightExchangeListActivity>("throneId" to d[position].id)
                            } else {
                                toast("特权类目暂时无法兑换")
                            }
                        }
                    },
                    {
                        // Every row on one screen gets the same view type, 1 for history and 0
                        // otherwise, and it is passed along with the two row layouts.
                        if (isOverDue) {
                            1
                        } else {
                            0
                        }
                    }, R.layout.item_rv_right, R.layout.item_rv_right_overdue)
        }
    }
}
