/*
 * Loads the VIP rights categories through Req.getTopButton and builds a pager with one
 * RightVipFragment per category, plus a horizontal indicator list above it. The categories are in
 * the same order in both, so indicator position i maps to pager item i. A captured page variable
 * is shared by the item click handler and the view-type lambda. A click sets page, moves the pager
 * and calls update() so the indicator rebinds with the new selection. The starting page comes from
 * the "page" extra, defaulting to 0.
 */
package com.hb.wobei.refactor.main.viplife

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.VipPurchase
import com.alverel.activity.LayoutId
import com.alverel.activity.NotFitSystemWindow
import com.alverel.fragment.FragmentationPagerUtils
import kotlinx.android.synthetic.main.activity_right_vip.*

@LayoutId(id = R.layout.activity_right_vip)
@NotFitSystemWindow
class RightVipActivity : HeBeiActivity() {
    var vipData: List<VipPurchase.Data.Detail>? = null

    override fun init(savedInstanceState: Bundle?) {
        // On M and above the layout draws under a transparent status bar; below it the top bar
        // is set to a fixed 88dp height instead.
        if (SDK >= M) {
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
            // layout insets steady when system bars change.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            StatusBarCompat.setStatusBarColor(this, transparent)
        } else {
            flTopBar.doLP { it: LinearLayout.LayoutParams ->
                it.height = dp2px(88).toInt()
            }
        }
        initRightClassAndList()
    }

    private fun initRightClassAndList() {
        Req.getTopButton { it1 ->
            //权益分类
            val topBtnList = it1.data
            //权益列表  fragmentationViewpagerUtils
            val fs = arrayListOf<RightVipFragment>()
            for (topBtn in topBtnList) {
                fs.add(RightVipFragment.newInstance(topBtn.id, topBtn.name))
            }
            // Keeping every category page alive stops the pager from recreating fragments when
            // switching between them.
            vpVipLife.offscreenPageLimit = topBtnList.size
            FragmentationPagerUtils(this, vpVipLife, fs)
            //初始化选中页
            var page = extraInt("page" to 0)
            //分类指示器 indicator
            indicatorVipLife.wrap.managerHorizontal().rvMultiAdapter(topBtnList,
                { holder, position ->
                    if (position == 0) {
                        // The first item gets a 20dp left margin and the others 12dp, so the list
                        // starts with a wider gap.
                        holder.tv(R.id.tvItem).doLP { it: FrameLayout.LayoutParams ->
                            it.leftMargin = 20.dp
                        }
                    } else {
                        holder.tv(R.id.tvItem).doLP { it: FrameLayout.LayoutParams ->
                            it.leftMargin = 12.dp
                        }
                    }
                    //设置点击事件
                    holder.itemClick {
                        // page must change before update(), because the view-type lambda reads it
                        // while rebinding.
                        page = position
                        vpVipLife.currentItem = page
                        indicatorVipLife.update()
                    }
                    holder.tv(R.id.tvItem).txt(topBtnList[position].name)
                },
                { position ->
                    if (page == position) {
                        0
                    } else 1
                },
                R.layout.item_vip_life_indicator, R.layout.item_vip_life_indicator1)
            // Applied after the adapter is set up, so the pager opens on the page from the extra.
            vpVipLife.currentItem = page
        }
    }
}
