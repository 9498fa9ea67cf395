/*
 * Shows a tabbed list of membership benefits whose tabs come from the server, plus a buy button
 * and a floating button. The Req.getTopButton callback fills dataList and builds one
 * RightListFragment per entry inside a ViewPager. It also builds a horizontal indicator row that
 * drives which page is shown. Both buttons open RightVipActivity at the tapped tab when logged in,
 * and open the login screen otherwise. EventBus messages change the hint text and slide the
 * floating button.
 */
package com.hb.wobei.refactor.main.viplife

import android.os.Bundle
import android.os.Message
import android.support.design.widget.CollapsingToolbarLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.right.RightListFragment
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.TopButton
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.activity.util.StatusBarUtils
import com.alverel.common.listener.OnPageChange
import com.alverel.fragment.FragmentationPagerUtils
import kotlinx.android.synthetic.main.fragment_vip_life.view.*
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(R.layout.fragment_vip_life)
class VipLifeFragment : HeBeiFragment() {
    /**
     * Index of the indicator item last tapped. It is sent as the "page" extra and decides which
     * item layout each indicator uses.
     */
    var currentPos = 0
    lateinit var dataList: List<TopButton.Data>

    companion object {
        // Lives in the companion, so every instance shares it. Only page selection updates it, not
        // the indicator taps that set currentPos.
        var currentPageIndex = 0
        fun newInstance() = VipLifeFragment()
    }

    override fun init() {
        // Pushes the title down by the status bar height so it is not drawn under the bar.
        view!!.clTitle.doLP<CollapsingToolbarLayout.LayoutParams> {
            it.topMargin = StatusBarUtils.getStatusBarHeight(hostAct)
        }
        view!!.tvBuy.click {
            if (isLogin(hostAct)) nextActivity<RightVipActivity>("page" to currentPos)
            else {
                toast("请先登录")
                nextActivity<VerificationCodeLoginActivity>("needToVip" to true, "page" to currentPos)
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // dataList is assigned only when this request returns, so handle must not receive
        // SHOW_BUTTON_TIP earlier. Its arg1 must also be a valid index into dataList.
        initRightClassAndList()
        view!!.flFloatButton.click {
            if (isLogin(hostAct)) nextActivity<RightVipActivity>("page" to currentPos)
            else {
                toast("请先登录")
                nextActivity<VerificationCodeLoginActivity>("needToVip" to true, "page" to currentPos)
            }
        }
    }

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            MsgWhat.SHOW_BUTTON_TIP -> view!!.tvHint.text = dataList[msg.arg1].buttonTip
            MsgWhat.HIDE_FLOATING_BUTTON -> {
                // Slides the button away only if it is still above srnHeight, moving it 50dp
                // beyond that in 300 ms. SHOW_FLOATING_BUTTON resets the translation to 0.
                if (view!!.flFloatButton.y < hostAct.srnHeight) view!!.flFloatButton
                    .animate().translationY(hostAct.srnHeight + 50.dp2px().f).setDuration(300).start()
            }
            MsgWhat.SHOW_FLOATING_BUTTON -> view!!.flFloatButton.animate().translationY(0f).setDuration(1000).start()
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // From M onward the layout extends under a transparent status bar. Older versions
            // instead get a fixed 44dp top bar.
            if (SDK >= M) {
                hostAct.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                StatusBarCompat.setStatusBarColor(hostAct, transparent)
            } else view!!.flTopBar.doLP<LinearLayout.LayoutParams> { it.height = 44.dp2px() }
        }
    }

    private fun initRightClassAndList() {
        Req.getTopButton {
            dataList = it.data
            if (dataList.isNotEmpty()) view!!.tvHint.text = dataList[0].buttonTip
            if (dataList.isEmpty()) view!!.tvRightEmpty.show()
            val fragments = mutableListOf<RightListFragment>()
            dataList.forEachIndexed { i, data -> fragments.add(RightListFragment.newInstance(i, data.id, true, data.buttonTip)) }
            // A limit equal to the tab count keeps every page alive. For example, 4 tabs means all
            // 4 fragments stay created.
            view!!.vpVipLife?.offscreenPageLimit = dataList.size
            view!!.vpVipLife.addOnPageChangeListener(object : OnPageChange {
                override fun onPageSelected(position: Int) {
                    currentPageIndex = position
                    view!!.tvHint.text = dataList[position].buttonTip
                }
            })
            // Swiping is off, so only indicator taps change the page.
            view!!.vpVipLife.setScroll(false)
            FragmentationPagerUtils(hostAct as SupportActivity, view!!.vpVipLife, fragments)
            // Uses view type 0 (item_vip_life_indicator) for currentPos and 1 for every other
            // item. The first item gets a 20dp left margin and the rest get 12dp.
            view!!.indicatorVipLife.wrap.managerHorizontal().rvMultiAdapter(dataList, { h, i ->
                if (i == 0) h.tv(R.id.tvItem).doLP<FrameLayout.LayoutParams> { it.leftMargin = 20.dp }
                else h.tv(R.id.tvItem).doLP<FrameLayout.LayoutParams> { it.leftMargin = 12.dp }
                // Calling update rebinds the indicator so the selected layout moves to the tapped
                // item.
                h.itemClick { currentPos = i;view!!.vpVipLife.currentItem = currentPos;update(view!!.indicatorVipLife) }
                h.tv(R.id.tvItem).txt(dataList[i].name)
            }, { if (currentPos == it) 0 else 1 }, R.layout.item_vip_life_indicator, R.layout.item_vip_life_indicator1)
        }
    }
}
