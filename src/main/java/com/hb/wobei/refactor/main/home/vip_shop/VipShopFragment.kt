/*
 * Shows a paged list of products for the id in the fragment arguments, with pull-to-refresh and
 * load-more. When VipShopActivity.isEmpty is set, only the empty view is shown. Otherwise, page 1
 * is fetched and a multi-type adapter is bound over productList. The refresh and load-more
 * handlers change that same list and call update. They share currentPage and totalPageCount:
 * refresh goes back to page 1, and load-more asks for the next page only while it is within the
 * last reported total.
 */
package com.hb.wobei.refactor.main.home.vip_shop

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.ShangPinFenYe
import com.hb.wobei.refactor.view.ShopListHeader
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.fragment_vip_shop.*

@LayoutId(id = R.layout.fragment_vip_shop)
class VipShopFragment : HeBeiFragment() {

    // The 1-based page most recently requested. Load-more increments it before it sends the
    // request.
    var currentPage = 1

    // Replaced by totalPageNum from each response. Until the first response arrives it stays at 1,
    // so load-more reports that there are no more pages.
    var totalPageCount = 1

    // The adapter's backing list. Refresh clears it and refills it with page 1, and load-more
    // appends to it.
    var productList = arrayListOf<ShangPinFenYe.Data.Result>()

    override fun init() {
        if(VipShopActivity.isEmpty){
            tvEmpty.show()
        }
        else{
            tvEmpty.gone()
            Req.shang_pin_fen_ye(arguments!!.getInt("id").s,
                    currentPage.s) {
                productList.addAll(it.data.results)
                totalPageCount = it.data.totalPageNum
                rvVipShop.wrap
                        .rvMultiAdapter(productList, { h, i ->
                            h.v(R.id.viewMarginTop).doLP<RecyclerView.LayoutParams> {
                                // The first row gets a 16dp top margin and every later row gets
                                // 4dp.
                                it.topMargin = if(i == 0) 16.dp else 4.dp
                            }

                            h.tv(R.id.tvTitle).text = productList[i].name
                            act.showBitmap(act, h.iv(R.id.ivItem),
                                    productList[i].logo,
                                    Triple(100.dp, 100.dp, "#f5f5f5".color()),
                                    0,
                                    100.dp to 100.dp)
                            h.tv(R.id.tvNewPrice).text =
                                    "¥ ${productList[i].vipPrice}".toPriceString(act)
                            h.tv(R.id.tvOldPrice).text =
                                    "¥ ${productList[i].price}"

                            h.itemClick {
                                jump<ProductDetailsActivity>("id" to productList[i].id)
                            }
                            try {
                                // Binds the tags into a nested flex-box list. An
                                // ArrayIndexOutOfBoundsException here is only logged, so the rest
                                // of the row stays bound.
                                productList[i].tagDescArr.also { tagList ->
                                    h.rv(R.id.rvLabel).wrap
                                            .flexBoxManager()
                                            .rvAdapter(tagList, { h, i ->
                                                h.tv(R.id.tvLabel).text =
                                                        tagList[i]
                                            }, R.layout.item_label)
                                }
                            }catch (e:ArrayIndexOutOfBoundsException){
                                e.localizedMessage.logE("ArrayIndexOutOfBoundsException")
                            }
                        }, { 0 }, R.layout.item_vip_shop)
            }
        }

        refreshProductPage.setRefreshHeader(ShopListHeader(act))
        refreshProductPage.setOnRefreshListener {
            // Refresh restarts from page 1; the list is emptied only when the new page arrives, so
            // the adapter keeps its items while the request is out.
            currentPage = 1
            Req.shang_pin_fen_ye(arguments!!.getInt("id").s,
                    currentPage.s, false) {
                if (it.data.results.isNotEmpty() && !tvEmpty.canSee()) {
                    tvEmpty.gone()
                }
                productList.clear()
                productList.addAll(it.data.results)
                totalPageCount = it.data.totalPageNum
                rvVipShop.update()
                refreshProductPage.finishRefresh(1400)
            }
        }
        refreshProductPage.setOnLoadMoreListener {
            // With currentPage 2 and totalPageCount 3, page 3 is requested. With 3 of 3, a toast
            // is shown instead and load-more finishes at once.
            if (currentPage + 1 <= totalPageCount) {
                Req.shang_pin_fen_ye(arguments!!.getInt("id").s,
                        (++currentPage).s) {
                    productList.addAll(it.data.results)
                    totalPageCount = it.data.totalPageNum
                    rvVipShop.update()
                    refreshProductPage.finishLoadMore()
                }
            } else {
                "没有更多了".toast()
                refreshProductPage.finishLoadMore()
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(id: Int): VipShopFragment {
            // Every request in init reads the "id" stored here with !!, so the fragment should be
            // created through this method.
            val args = Bundle()
            args.putInt("id", id)
            val fragment = VipShopFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
