/*
 * Builds a shop screen with a pager that holds one VipShopFragment per product category fetched
 * from the server, plus a tab strip bound to that pager. init sets up the title bar first, then
 * requests the categories. The request callback fills categoryList, creates the fragments and
 * attaches the indicator adapter. It can then jump to the category passed in the "id" extra. An
 * empty response shows a single placeholder category with id -1 and sets the shared isEmpty flag.
 */
package com.hb.wobei.refactor.main.home.vip_shop

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.home.vip_shop.order.MyOrderActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.ShangPinLeiMu
import com.hb.wobei.refactor.view.MyIndicator
import com.hb.wobei.refactor.view.RightTabView
import com.hb.wobei.refactor.view.RightTabView1
import com.alverel.activity.LayoutId
import com.alverel.fragment.FragmentationPagerUtils
import kotlinx.android.synthetic.main.activity_vip_shop.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@LayoutId(R.layout.activity_vip_shop)
class VipShopActivity : HeBeiActivity() {
    companion object {
        var isEmpty = false
    }

    /**
     * Holds the tab titles by position. It is built in the same pass as the fragment list, so tab
     * index i and page index i refer to the same category.
     */
    val categoryList = ArrayList<ShangPinLeiMu.Data>()
    override fun init(bundle: Bundle?) {
        initTitleBar()
        initCategoryTabBar()
    }

    private fun initCategoryTabBar() {
        Req.shang_pin_lei_mu {
            categoryList.addAll(it.data)
            val listFragment = ArrayList<VipShopFragment>()
            if (categoryList.size != 0) {
                isEmpty = false
                categoryList.forEach { leimu ->
                    listFragment.add(VipShopFragment.newInstance(leimu.id))
                }
            } else {
                // isEmpty lives in the companion object and is shared by every instance; it is
                // cleared again when a later response has categories.
                isEmpty = true
                // The placeholder keeps categoryList and listFragment at one entry each, so the
                // adapter's categoryList[index] lookups stay within range.
                categoryList.add(ShangPinLeiMu.Data(-1, "全部"))
                listFragment.add(VipShopFragment.newInstance(-1))
            }
            /**
             * 绑定Fragment 跟 MagicIndicator
             */
            vpVipShop.offscreenPageLimit = categoryList.size
            // The adapter's count comes from listFragment but its titles come from categoryList.
            // Both lists are filled together, so they always have the same size.
            FragmentationPagerUtils(this, vpVipShop, listFragment)
                    .addMagicIndicator(indicatorVipShop, commonNavigatorAdapter = object : CommonNavigatorAdapter() {
                        override fun getCount(): Int = listFragment.size
                        // Even indices get a RightTabView1 and odd ones a RightTabView, so the
                        // styles alternate: 0 and 2 use RightTabView1, 1 and 3 use RightTabView.
                        // Tapping a title moves the pager to that index.
                        override fun getTitleView(context: Context?, index: Int): IPagerTitleView =
                                if (index % 2 == 0) {
                                    RightTabView1(this@VipShopActivity).apply {
                                        tv(R.id.tvCell).txt(categoryList[index].name)
                                                .click {
                                                    vpVipShop.currentItem = index
                                                }
                                        // Only the last title gets the extra 20dp right margin.
                                        if (index == categoryList.lastIndex) {
                                            tv(R.id.tvCell).doLP<FrameLayout.LayoutParams> {
                                                it.rightMargin = getDp(20)
                                            }
                                        }

                                    }
                                } else {
                                    RightTabView(this@VipShopActivity).apply {
                                        tv(R.id.tvCell).txt(categoryList[index].name)
                                                .click {
                                                    vpVipShop.currentItem = index
                                                }
                                        if (index == categoryList.lastIndex) {
                                            tv(R.id.tvCell).doLP<FrameLayout.LayoutParams> {
                                                it.rightMargin = getDp(20)
                                            }
                                        }

                                    }
                                }


                        // The indicator is a 17dp by 3dp line with a 1.5dp corner radius, mode 2,
                        // in one colour.
                        override fun getIndicator(context: Context?): IPagerIndicator = MyIndicator(context).apply {
                            mode = 2
                            roundRadius = getDp(1.5).f
                            lineWidth = getDp(17).f
                            lineHeight = getDp(3).f
                            setColors("#B3926F".c)
                        }
                    })
            // extraInt defaults to -1, so a missing extra still passes this check. It then matches
            // no server category, because server ids are compared and -1 is only the
            // placeholder's. Example: extra 7 with ids [3, 7, 9] selects page 1.
            if (extraInt("id" to -1) != 0)
                it.data.forEachIndexed { position, bean ->
                    if (bean.id == extraInt("id" to -1)) {
                        vpVipShop.currentItem = position
                    }
                }
        }

    }

    private fun initTitleBar() {
        tvTitle.text = "会员商城"
        tvSubTitle.show()
                .txt("我的订单")
                .click {
                    // Logged-in users go to their orders; everyone else is sent to code login
                    // first.
                    if (isLogin())
                        startActivity<MyOrderActivity>()
                    else
                        startActivity<VerificationCodeLoginActivity>()

                }
        // The divider under the title is hidden on this screen.
        tvTitleLine.gone()
    }
}
