/*
 * Runs the user's "me" page: a pull-to-refresh header, two message badges, links to other screens
 * and a vip or non-vip look. Event-bus messages reaching handle either reload data or change the
 * badge count kept here. reqData sends three requests, and each response handler is given this
 * fragment. Only the top-bar request's callback ends the refresh animation. initUI, run from init,
 * must come before any badge message, because badge1 and badge2 are only assigned there.
 */
package com.hb.wobei.refactor.main.me

import android.os.Bundle
import android.os.Message
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.FrameLayout
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.main.me.card.MyCardActivity
import com.hb.wobei.refactor.main.me.exchange.RightExchangeActivity
import com.hb.wobei.refactor.main.me.exchange.VipExchangeActivity
import com.hb.wobei.refactor.main.me.hongbao.RedPacketActivity
import com.hb.wobei.refactor.main.me.info.PersonalInfoActivity
import com.hb.wobei.refactor.main.me.msg_center.MessageCenterActivity
import com.hb.wobei.refactor.main.me.setting.SettingActivity
import com.hb.wobei.refactor.main.me.shop.HeBeiShopActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.pay.MyPacketActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Data
import com.hb.wobei.refactor.network.MyCards
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.URL
import com.hb.wobei.refactor.view.MeHeader
import com.alverel.view.scrollview.MyScrollView
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.header.HeaderHelper
import kotlinx.android.synthetic.main.frag_me.*
import org.greenrobot.eventbus.Subscribe
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

@Bus
@LayoutId(id = R.layout.frag_me)
class MeFragment : HeBeiFragment(), RightListPresenter {

    /**
     * One count is shown on both badges; handle lowers it by one for each UPDATE_BADGE_NUMBER
     * message and sets it to zero on CLEAR_BADGE_NUMBER.
     */
    var badgeNumber = 0
    /**
     * Assigned in initUI; a badge message handled before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var badge1: Badge
    lateinit var badge2: Badge
    /**
     * When null, PersonalInfoActivity gets an empty "header" extra.
     */
    var personalData: Data? = null
    var data = arrayListOf<MyCards.Data.Result>()
    /**
     * Sent as the "dueTime" extra from both message icons; it starts empty.
     */
    var dueTime = ""

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            // The list is emptied first, so update redraws rvArea with no entries.
            CLEAR_ME_LIST -> {
                data.clear()
                update(rvArea)
            }
            UPDATE_ME -> {
                reqData()
            }
            UPDATE_ME_INFO -> {
                reqTopBarData {}
            }
            UPDATE_ME_HEBEI -> {
                // The message's obj, read through getS, is set on tvHeBei with a limit argument of
                // 8.
                tvHeBei.setLimitText(msg.obj.getS(), 8)
            }
            // With badgeNumber 3, one message shows 2 on both badges.
            UPDATE_BADGE_NUMBER -> {
                --badgeNumber
                badge1.setBadgeNumber(badgeNumber)
                badge2.setBadgeNumber(badgeNumber)
            }
            CLEAR_BADGE_NUMBER -> {
                badgeNumber = 0
                badge1.setBadgeNumber(badgeNumber)
                badge2.setBadgeNumber(badgeNumber)
            }
            // The count is not raised here; the top bar is reloaded, and its empty callback means
            // no refresh is finished.
            ADD_BADGE_NUMBER -> {
                reqTopBarData {}
            }
        }
    }

    override fun init() {
        initUI()
    }

    /**
     * Each time the page is shown again, the title bar layout is set once more. Below Android M it
     * gets a fixed 44dp height. From M on, the content is drawn under a transparent status bar.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (SDK < M) flTitleBar.doLP<FrameLayout.LayoutParams> { it.height = 44.dp2px() }
            else {
                val decorView = act.window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                StatusBarCompat.setStatusBarColor(act, transparent)
            }
        }
    }

    /**
     * The first data load happens on lazy init; later loads come from pull-to-refresh and
     * UPDATE_ME.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        reqData()
    }

    /**
     * The three requests run independently; the card list and enterprise info do not affect when
     * the refresh stops.
     */
    private fun reqData() {
        reqTopBarData { refreshMe.finishRefresh() }
        reqMyCardData()
        Req.cha_kan_wo_de_qi_ye_xin_xi(MeFragmentEnterpriseInfoHandler(this))
    }

    private fun reqMyCardData() {
        Req.getMyCardList(MeFragmentMyCardsHandler(this), "1")
    }

    // Loads the header info of the "me" page; only for logged-in users
    private fun reqTopBarData(callback: () -> Unit) {
        // Without a token nothing is posted and the callback never runs, so a pull-to-refresh
        // started from reqData gets no finishRefresh from this call.
        // ReqTopBarCallback fills the header, the vip state and the push tags
        if (OK.hasToken())
            OK.postForm("/account/app/user/mine/select", false,
                    ReqTopBarCallback(false, true, "/account/app/user/mine/select", System.currentTimeMillis(), this, callback))
    }

    // Environment tag derived from the API host
    val preTag get() = if (URL.DN.contains("test-api.service.example")) "test" else if (URL.DN.contains("203.0.113.10")) "dev" else "prod"

    private fun initUI() {
        // Load-more is off, so this view serves only as pull-to-refresh, and each pull calls
        // reqData.
        refreshMe.apply {
            setEnableLoadMore(false)
            setRefreshHeader(act.inf(R.layout.me_header) as MeHeader)
            setOnRefreshListener {
                reqData()
            }
        }

        // The two badges share one style and differ only in vertical offset (12 against 2.5). They
        // sit on the two message icons, which both open MessageCenterActivity.
        badge1 = QBadgeView(act)
                .bindTarget(ivMessage)
                .setBadgeTextSize(9f, true)
                .setGravityOffset(10f, 12f, true)
                .setShowShadow(false)
                .setBadgePadding(4f, true)
                .setBadgeBackgroundColor("#E64545".color())

        badge2 = QBadgeView(act)
                .bindTarget(ivMessage1)
                .setBadgeTextSize(9f, true)
                .setGravityOffset(10f, 2.5f, true)
                .setShowShadow(false)
                .setBadgePadding(4f, true)
                .setBadgeBackgroundColor("#E64545".color())

        ll1.click {
            intent<RightExchangeActivity>()
        }
        ll2.click {
            intent<RedPacketActivity>()
        }
        ll3.click {
            intent<VipExchangeActivity>()
        }
        ivMessage.click {
            intent<MessageCenterActivity>("dueTime" to dueTime)
        }
        ivMessage1.click {
            intent<MessageCenterActivity>("dueTime" to dueTime)
        }

        HeaderHelper.setTargetView(act, ivHeader)

        tvEnterCardArea.click { intent<MyCardActivity>() }

        tvLiJiKaiTong.click { intent<BuyVipActivity>() }
        tvHeBei.click { intent<HeBeiShopActivity>() }
        tvHeBei1.click { intent<HeBeiShopActivity>() }
        tvLingQian.click { intent<MyPacketActivity>() }

        tvLingQian.click { intent<MyPacketActivity>() }

        // The username and the edit button start PersonalInfoActivity with the same extras, taking
        // the name from the text on screen.
        tvUserName.click { intent<PersonalInfoActivity>("header" to (personalData?.headPicture
                ?: ""), "name" to tvUserName.getTextString()) }
        tvEdit.click { intent<PersonalInfoActivity>("header" to (personalData?.headPicture
                ?: ""), "name" to tvUserName.getTextString()) }

        tvHeBei.click { intent<HeBeiShopActivity>() }
        tvHeBei1.click { intent<HeBeiShopActivity>() }

        // The title bar is fully hidden or fully shown, with no fade. A scrollY below 20dp gives
        // alpha 0, and 20dp or more gives alpha 1.
        svMe.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                if (scrollY >= 20.dp2px())
                    flTitleBar.alpha = 1f
                else
                    flTitleBar.alpha = 0f
            }
        })

        // One listener object is shared by both settings icons.
        val settingsListener = View.OnClickListener { intent<SettingActivity>() }
        ivSettings.click(settingsListener)
        ivSettings1.click(settingsListener)
        // The cast needs HomeActivity as the host and throws otherwise; selecting tab 0 of tabHome
        // switches to the first tab.
        tvGoToTaoCard.click {
            (act() as HomeActivity).findViewById<TabLayout>(R.id.tabHome).getTabAt(0)?.select()
        }
    }

    /**
     * Switches the background, the visible label pair, the avatar border tint and the bottom bar
     * image. ivVIP is set only in the vip branch, so the non-vip branch leaves it unchanged.
     */
    fun setIsVip(isVip: Boolean) {
        if (isVip) {
            clBg.bg(R.mipmap.hecardvip_bg)
            showViews(tvHeKaHuiYuan, tvYouXiaoQi)
            gone(tvKaiTongHuiYuan, tvLiJiKaiTong)
            ivHeader.setBorderColor("#16ffffff".color())
            ivVIP.sIR(R.mipmap.vip_hecard)
            ivBtmBar.sIR(R.mipmap.hecardvipcard)
        } else {
            clBg.bg(R.mipmap.default_bg)
            gone(tvHeKaHuiYuan, tvYouXiaoQi)
            showViews(tvKaiTongHuiYuan, tvLiJiKaiTong)
            ivHeader.setBorderColor("#16000000".color())
            ivBtmBar.sIR(R.mipmap.openvipcard)
        }
    }
}
