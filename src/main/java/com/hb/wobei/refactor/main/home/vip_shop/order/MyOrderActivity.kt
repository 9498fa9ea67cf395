/*
 * Shows the user's orders as five swipeable pages: all, awaiting payment, awaiting shipment,
 * completed and refund. Each page is a MyOrderFragment created with a number from 1 to 5.
 * FragmentationPagerUtils binds the fragments to vpMyOrder and attaches a magic indicator. The
 * indicator's adapter builds one tab per fragment, and tapping a tab moves the pager to that
 * index. testList supplies both the tab titles and the number of fragments, so the two lists stay
 * the same length.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.view.RightTabView2
import com.alverel.activity.LayoutId
import com.alverel.fragment.FragmentationPagerUtils
import kotlinx.android.synthetic.main.activity_my_order.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@LayoutId(id = R.layout.activity_my_order)
class MyOrderActivity : HeBeiActivity() {
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "我的订单"
        tvTitleLine.gone()

        // Tab titles are in page order, and their positions must match the fragments built below.
        val testList = arrayListOf("全部", "待付款", "待发货", "已完成","退款")
        val fragList = arrayListOf<MyOrderFragment>().apply {
            var i = 0
            for (s in testList) {
                // The pre-increment makes the numbers start at 1, so the "全部" tab gets 1 and the
                // "退款" tab gets 5.
                add(MyOrderFragment.newInstance(++i))
            }
        }

        // A limit equal to the page count keeps every page alive when switching tabs, so fragments
        // are not rebuilt.
        vpMyOrder.offscreenPageLimit = testList.size
        val util = FragmentationPagerUtils(
            this, vpMyOrder, fragList
        ).apply {
            addMagicIndicator(indicatorMyOrder,
                object : CommonNavigatorAdapter() {
                    // The same index selects both the title from testList and the pager page to
                    // show on click.
                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                        return RightTabView2(this@MyOrderActivity).apply {
                            tv(R.id.tvCell)
                                .txt(testList[index])
                                .click {
                                    vpMyOrder.currentItem = index
                                }
                                .doLP { it: FrameLayout.LayoutParams ->
                                    it.width = srnWidth / 5
                                }
                        }
                    }

                    // The count comes from fragList, so testList[index] stays in range only while
                    // both lists have the same length.
                    override fun getCount(): Int {
                        return fragList.size
                    }

                    override fun getIndicator(context: Context?): IPagerIndicator {
                        // With MODE_EXACTLY, the line keeps the fixed 10dp width under each tab
                        // instead of following the title width.
                        return LinePagerIndicator(context).apply {
                            mode = LinePagerIndicator.MODE_EXACTLY
                            roundRadius = getDp(1.5).f
                            lineWidth = getDp(10).f
                            lineHeight = getDp(3).f
                            setColors("#ffb3926f".c)
                        }
                    }
                })
        }
    }
}
