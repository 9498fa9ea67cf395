/*
 * Builds a screen with a tab pager of categories, a bar of three dropdown filters and a prompt for
 * turning on location. onLazyInitView and any UPDATE_RIGHT event call initRightClassAndList. That
 * method fetches the category groups, creates one RightListFragment per group and binds the tab
 * strip to the pager. Each filter button sets currentPos and opens doOptionClick, which records
 * the chosen row in the companion fields option1 to option3. The location path runs from the
 * prompt button through reqPerm into MapUtils, then stores the coordinates with SPUtils and hides
 * the prompt.
 */
package com.hb.wobei.refactor.main.right

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message

import com.lorrezo.app.utils.MapUtils
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.right.right_class.RightClassActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.RightClass
import com.hb.wobei.refactor.view.MyIndicator
import com.hb.wobei.refactor.view.RightTabView
import com.hb.wobei.refactor.view.RightTabView1
import com.alverel.activity.AbstractActivity
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.alverel.fragment.FragmentationPagerUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.frag_quanyi.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(id = R.layout.frag_quanyi)
class RightFragment : HeBeiFragment() {

    /**
     * handle is an EventBus subscriber that reacts only to UPDATE_RIGHT, which rebuilds the tabs,
     * and HIDE_LOCATION_BAR, which hides the location prompt; any other code in msg is ignored.
     */
    @Subscribe
    fun handle(msg: Message) {
        if (msg.w == UPDATE_RIGHT) initRightClassAndList()
        else if (msg.w == HIDE_LOCATION_BAR) flOpenLocate.gone()
    }

    override fun init() {
        // Each of the three buttons follows the same order: set currentPos so the shadow touch
        // handler knows which label to reset, give its own label the gold colour and unfold icon,
        // open the dropdown, then reset the other two labels to the plain colour and fold icon.
        flOption1.click {
            currentPos = 1
            tvOption1.setRightTVDrawable(R.mipmap.unfold).color("#B3926F").setCompoundDrawablePadding(4.dp)
            doOptionClick(1)
            tvOption2.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
            tvOption3.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
        }
        flOption2.click {
            currentPos = 2
            tvOption2.setRightTVDrawable(R.mipmap.unfold).color("#B3926F").setCompoundDrawablePadding(4.dp)
            doOptionClick(2)
            tvOption1.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
            tvOption3.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
        }
        flOption3.click {
            currentPos = 3
            tvOption3.setRightTVDrawable(R.mipmap.unfold).color("#B3926F").setCompoundDrawablePadding(4.dp)
            doOptionClick(3)
            tvOption1.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
            tvOption2.color("#ff393649").setRightTVDrawable(R.mipmap.fold).setCompoundDrawablePadding(4.dp)
        }
    }

    /**
     * currentPos stays 0 until a filter button is tapped, and 0 matches no branch in the shadow
     * touch handler.
     */
    private var currentPos = 0

    /**
     * Runs when the fragment is first shown. It loads the tabs, and if HomeActivity.GET_LOCATION
     * is false it shows the prompt, whose button either offers to open location services when they
     * are off or calls reqPerm.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initRightClassAndList()
        if (!HomeActivity.GET_LOCATION) {
            flOpenLocate.show()
            tvLiJiKaiQi.click {
                if (!supportAct.isLocationEnabled()) {
                    HintDialog(supportAct).clickYes("无法获取您的位置信息\n是否打开位置服务?") {
                        supportAct.goToOpenLocationPermission(124)
                    }.clickNo {

                    }.show()
                    // Returning here keeps the permission request from starting while location
                    // services are off, so the user has to tap again after enabling them.
                    return@click
                }
                reqPerm()
            }

        }
    }

    @SuppressLint("CheckResult")
    fun reqPerm() {
        // requestEachCombined gives one combined result for both location permissions, so granted
        // is true only when both are granted.
        RxPermissions(supportAct).requestEachCombined(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe { permission ->
            if (permission.granted) {
                bp { m.w(START_PROGRESS) }
                // GET_LOCATION is set before any fix arrives, so doOptionClick accepts distance
                // filters even if the location callback has not run yet.
                HomeActivity.GET_LOCATION = true
                // On each location result the coordinates are saved as strings under latitude and
                // longitude, the city is handed to bp with UPDATE_CITY, and the prompt is hidden.
                MapUtils().initLocation(supportAct) {
                    SPUtils.putSP(supportAct, "latitude", it.latitude.s)
                    SPUtils.putSP(supportAct, "longitude", it.longitude.s)
                    bp { m.w(UPDATE_CITY).o(it.city) }
                    bp { m.w(HIDE_LOCATION_BAR) }
                    flOpenLocate.gone()
                }.startLocation()
            } else {
                // After a denial with "don't ask again" no rationale can be shown, so the prompt
                // button is rebound to open the permission settings page instead of asking again.
                if (!permission.shouldShowRequestPermissionRationale) {
                    tvLiJiKaiQi.click {
                        supportAct.goToPermissionSettingsPage()
                    }
                }
            }
        }
    }

    /**
     * Holds the last parsed response; it is null until the first request returns, so the edit
     * button does nothing before then.
     */
    private var rightClass: RightClass? = null

    private fun initRightClassAndList() {
        // Asks for level 1 groups and parses the body with the shared Gson into RightClass. Each
        // entry then becomes a RightListFragment built from its position and id.
        OK.post("/iceberg/app/itemGroup/getGroupList", "level" to "1") {
            val rc = AbstractActivity.gson.fromJson(it, RightClass::class.java)
            rightClass = rc
            val data = rc.data
            val fList = arrayListOf<RightListFragment>()
            data.forEachIndexed { i, bean ->
                fList.add(RightListFragment.newInstance(i, bean.id))
            }
            // Setting the limit to the page count keeps every list page alive once it is created,
            // so switching tabs does not rebuild them.
            vpQuanYi.offscreenPageLimit = data.size
            FragmentationPagerUtils(supportAct, vpQuanYi, fList).addMagicIndicator(magic_indicator, object : CommonNavigatorAdapter() {
                override fun getCount(): Int = fList.size

                // Example: with five groups, indexes 1 and 3 get RightTabView and indexes 0, 2 and
                // 4 get RightTabView1; tapping a title moves vpQuanYi to that index.
                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    // Odd and even tabs use different cell styles
                    return if (index % 2 != 0) RightTabView(supportAct).apply {
                        isVipLife = false
                        tv(R.id.tvCell).txt(data[index].name).click {
                            vpQuanYi.currentItem = index
                        }
                    } else RightTabView1(supportAct).apply {
                        isVipLife = false
                        tv(R.id.tvCell).txt(data[index].name).click {
                            vpQuanYi.currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context?): IPagerIndicator = MyIndicator(context).apply {
                    mode = 2
                    roundRadius = 1.5.dp.f
                    lineWidth = 17.dp.f
                    lineHeight = 3.dp.f
                    setColors("#B3926F".c)
                }
            })
        }
        // Opens RightClassActivity with the last parsed response; it is bound again on each
        // reload.
        ivEdit.click {
            if (rightClass != null) go<RightClassActivity>("rightClass" to rightClass!!)
        }
        // Any touch on the shadow closes the dropdown. It folds back the label for currentPos,
        // hides the shadow and the list, and returns true so the touch is consumed and does not
        // reach the views below.
        shadow.setOnTouchListener { v, event ->
            when (currentPos) {
                1 -> tvOption1.setRightTVDrawable(R.mipmap.fold).color("#ff393649").setCompoundDrawablePadding(4.dp)
                2 -> tvOption2.setRightTVDrawable(R.mipmap.fold).color("#ff393649").setCompoundDrawablePadding(4.dp)
                3 -> tvOption3.setRightTVDrawable(R.mipmap.fold).color("#ff393649").setCompoundDrawablePadding(4.dp)
            }
            shadow.gone()
            rvOption.gone()
            true
        }
    }

    /**
     * Fills rvOption for filter 1, 2 or 3, and any other value is treated as 3. The row whose
     * index equals the stored companion choice is drawn gold with a check mark, and only the last
     * row has view type 1.
     */
    private fun doOptionClick(option: Int) {
        rvOption.showIfNot()
        shadow.showIfNot()
        val list = when (option) {
            1 -> listOption1
            2 -> listOption2
            else -> listOption3
        }
        rvOption.wrap.rvMultiAdapter(list, { h, i ->
            h.tv(R.id.tvOptionName).text(list[i]).color(when (option) {
                1 -> if (i == option1) "#ffb3926f" else "#ff393649"
                2 -> if (i == option2) "#ffb3926f" else "#ff393649"
                else -> if (i == option3) "#ffb3926f" else "#ff393649"
            })
            h.iv(R.id.ivCheck).showOrGone(i == when (option) {
                1 -> option1
                2 -> option2
                else -> option3
            })
            // A tap stores the index in the companion field and copies the chosen text onto the
            // button. Index 0 leaves the label plain with the fold icon; any other index turns it
            // gold with fold_gold.
            h.itemClick {
                when (option) {
                    1 -> {
                        option1 = i
                        flNoShop.gone()
                        tvOption1.color(
                                if (i == 0) "#ff393649" else "#ffb3926f"
                        ).txt(listOption1[i]).setRightTVDrawable(when {
                            i == 0 -> R.mipmap.fold
                            else -> R.mipmap.fold_gold
                        }).setCompoundDrawablePadding(4.dp)
                    }
                    2 -> {
                        option2 = i
                        flNoShop.gone()
                        tvOption2.color(
                                if (i == 0) "#ff393649" else "#ffb3926f"
                        ).txt(listOption2[i]).setRightTVDrawable(when {
                            i == 0 -> R.mipmap.fold
                            else -> R.mipmap.fold_gold
                        }).setCompoundDrawablePadding(4.dp)
                    }
                    3 -> {
                        option3 = i
                        // Example: picking index 1 of the distance list while GET_LOCATION is
                        // false shows flNoShop, while index 0, or any pick once location is set,
                        // hides it.
                        if (i != 0 && !HomeActivity.GET_LOCATION) flNoShop.show() else flNoShop.gone()
                        tvOption3.color(
                                if (i == 0) "#ff393649" else "#ffb3926f"
                        ).txt(listOption3[i]).setRightTVDrawable(when {
                            i == 0 -> R.mipmap.fold
                            else -> R.mipmap.fold_gold
                        }).setCompoundDrawablePadding(4.dp)
                    }
                }
                // The list is refreshed so the new check mark appears the next time the dropdown
                // opens, then the dropdown and shadow close.
                rvOption.update()
                rvOption.gone()
                shadow.gone()
                // The refresh is posted for any sort or type entry, and for a distance entry when it
                // is the first or location is known. A non-zero distance without location posts
                // nothing, and the overlay set above stays up.
                if (option != 3 || i == 0 || HomeActivity.GET_LOCATION) bp { m.w(UPDATE_PAGE_AFTER_FILTER) }
            }

        }, { if (it == list.lastIndex) 1 else 0 }, R.layout.item_option, R.layout.item_option_last)
        // The last entry uses the closing item layout
    }


    /**
     * The choices live in the companion object, so they outlive this fragment, are shared by every
     * instance and all start at index 0.
     */
    companion object {
        var option1 = 0
        var option2 = 0
        var option3 = 0
    }

    /**
     * In each list, entry 0 is the choice that doOptionClick draws in the plain colour.
     */
    val listOption1 = listOf("最新", "热门", "高价", "低价")
    val listOption2 = listOf("不限属性", "通用权益", "禾卡专属")
    val listOption3 = listOf("附近", "<3km", "<6km")
}
