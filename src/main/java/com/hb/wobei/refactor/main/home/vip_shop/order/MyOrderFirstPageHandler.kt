/*
 * Takes the first page of a WoDeDingDan response and sets up the fragment's order list from it.
 * Its results are appended to the fragment's productList, the empty view is shown if nothing
 * arrived, and totalPageNum is stored. A multi-type adapter is then bound over productList. The
 * view-type lambda picks one of four layouts from the fragment's "index" argument and, on tab 1,
 * from each item's status. The bind lambda fills the common fields and then calls the matching
 * fragment routine for that item. productList and totalPageCount are shared with the load-more and
 * refresh listeners, which change the list and then call update.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.WoDeDingDan

class MyOrderFirstPageHandler(private val fragment: MyOrderFragment) : Function1<WoDeDingDan, Unit> {
    override operator fun invoke(it: WoDeDingDan) {
        // Appends rather than replaces, so the list holds only this page when productList starts
        // out empty.
        fragment.productList.addAll(it.data.results)
        // The empty view is only shown here, never hidden; MyOrderRefreshListener toggles it with
        // showOrGone.
        if (fragment.productList.isEmpty()) {
            fragment.run { fragment.requireView().findViewById<TextView>(R.id.tvEmpty).show() }
        }
        // MyOrderLoadMoreListener compares currentPage + 1 against this value to decide whether
        // another request is made.
        fragment.totalPageCount = it.data.totalPageNum
        fragment.run { fragment.getWrap(fragment.requireView().findViewById<RecyclerView>(R.id.rvMyOrder)).rvMultiAdapter<WoDeDingDan.Data.Result>(fragment.productList,
            { holder, index ->
                fragment.run { fragment.v(holder, R.id.llItemMyOrder).doLP<ViewGroup.MarginLayoutParams> {
                    // The first row gets a 16dp top margin and every later row gets 4dp.
                    it.topMargin = if (index == 0) fragment.getDp(16) else fragment.getDp(4)
                } }

                // Loads goodsLogo into a 60x60 dp image, using #f5f5f5 as the colour passed in
                // asyncCallback.
                fragment.showBitmap(
                    act = fragment.act,
                    view = fragment.iv(holder, R.id.ivItem),
                    url = fragment.productList[index].goodsLogo,
                    asyncCallback = Triple(fragment.getDp(60), fragment.getDp(60), fragment.color("#f5f5f5")),
                    size = fragment.getDp(60) to fragment.getDp(60)
                )

                fragment.tv(holder, R.id.tvItemName).text = fragment.productList[index].goodsName
                fragment.tv(holder, R.id.tvItemPrice).text =
                        with(fragment) { "¥ ${fragment.productList[index].price}".toPriceString(fragment.act) }
                fragment.tv(holder, R.id.tvItemTime).text = fragment.productList[index].createTime
                // The routine chosen here must match the layout picked by the view-type lambda
                // below. For example, on tab 1 an item with status 10 gets layout 0
                // (item_my_order) and doDaiZhiFuItem, the same pairing tab 2 uses for every item.
                when (fragment.arguments!!.getInt("index")) {
                    // Statuses 15 and 20 both go to doTuiKuan with the status passed along.
                    // Statuses 21 and 80 share doDaiFaHuoItem. A status not listed gets only the
                    // common fields.
                    1 -> when (fragment.productList[index].status) {
                        10 -> fragment.doDaiZhiFuItem(holder, index)
                        15 -> fragment.doTuiKuan(holder, index, fragment.productList[index].status)
                        21 -> fragment.doDaiFaHuoItem(holder, index)
                        80 -> fragment.doDaiFaHuoItem(holder, index)
                        85 -> fragment.doYiWanChengItem(holder, index)
                        90 -> fragment.doYiShiXiaoItem(holder, index)
                        20 -> fragment.doTuiKuan(holder, index, fragment.productList[index].status)
                    }
                    2 -> fragment.doDaiZhiFuItem(holder, index)
                    3 -> fragment.doDaiFaHuoItem(holder, index)
                    4 -> fragment.doYiWanChengItem(holder, index)
                    5 -> fragment.doTuiKuan(holder, index, fragment.productList[index].status)
                }

            },
            { index ->
                when (fragment.arguments!!.getInt("index")) {
                    // The returned numbers index the four layouts in the order listed after this
                    // lambda. For example, status 90 maps to 1 (item_my_order1), and statuses 15,
                    // 20 or any unlisted status fall to 3.
                    1 -> when (fragment.productList[index].status) {
                        10 -> 0
                        21 -> 1
                        80 -> 1
                        85 -> 2
                        90 -> 1
                        else -> 3
                    }
                    // Tabs 2, 3 and 4 use one fixed layout for every item; tab 5 and any other
                    // value use layout 3.
                    2 -> 0
                    3 -> 1
                    4 -> 2
                    else -> 3
                }
            },
            R.layout.item_my_order,
            R.layout.item_my_order1,
            R.layout.item_my_order2,
            R.layout.item_my_order3) }
    }
}
