/*
 * Shows a paged list of results for the category id passed in the launching intent, with three
 * dropdown filters above it and a prompt to turn on location. The first page loads in init.
 * Pull-to-refresh, load-more and each filter pick all call the same paged request. They share
 * currentPage, totalPage, the option indexes and the data list. A refresh or a filter pick resets
 * to page 1 and replaces data, while load-more appends the next page to it. When location is off,
 * a bar asks the user to enable it, and the location flow reruns after returning from the system
 * settings screen.
 */
package com.hb.wobei.refactor.main.home.locate

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.RecyclerView

import com.lorrezo.app.utils.MapUtils
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Condition1
import com.hb.wobei.refactor.network.Condition2
import com.hb.wobei.refactor.network.Condition3
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_located_life.*

import org.greenrobot.eventbus.Subscribe

/**
 * 首页标签(生活分类)
 */

@Bus
@LayoutId(id = R.layout.activity_located_life)
class LocatedLifeActivity : HeBeiActivity(), RightListPresenter {
    /**
     * Which filter header is open: 1 to 3 for tvOption1 to tvOption3, and 0 before any header has
     * been tapped. The shadow touch handler reads it to fold the arrow of the open header.
     */
    private var currentPos = 0
    /**
     * Selected row index in listOption1, listOption2 and listOption3. Each request maps them to
     * Condition1, Condition2 and Condition3, and 0 is the default choice.
     */
    var option1 = 0
    var option2 = 0
    var option3 = 0
    /**
     * Labels are shown in list order, so a label's index is the value stored in the matching
     * option field. For example, picking the third label here sets option1 to 2, which maps to
     * Condition1.GAO_JIA.
     */
    val listOption1 = listOf("最新", "热门", "高价", "低价")
    val listOption2 = listOf("不限属性", "通用权益", "禾卡专属")
    val listOption3 = listOf("附近", "<3km", "<6km")
    /**
     * currentPage is the last page requested, and totalPage is taken from each response's
     * totalPageNum. Load-more compares the two to decide whether another page exists.
     */
    var currentPage = 1
    var totalPage = 1
    /**
     * The one list behind rvLocatedLife. Every response is written into it, and the view is then
     * redrawn with update() or doRightList.
     */
    val data = arrayListOf<Result>()
    /**
     * Only delegates to the interface's implementation. The calls below pass just rv and beans,
     * relying on its defaults for the other arguments.
     */
    override fun doRightList(rv: RecyclerView, beans: List<Result>, position: Int, flag: Boolean, lat: String, lon: String, tipString: String): List<Result> =
            super.doRightList(rv, beans, position, flag, lat, lon, tipString)

    /**
     * EventBus subscriber. RESTORE_LIST_HEIGHT removes the 60dp bottom padding that init reserves
     * while the location bar is visible.
     */
    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            RESTORE_LIST_HEIGHT -> {
                llParent.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun init(bundle: Bundle?) {
        tvTitle.text = extraStr("title")
        tvTitleLine.gone()

        // The loading view and animation stay on until the first response arrives.
        loading.show()
        anim.start()

        // 首次查询
        Req.shou_ye_biao_qian_fen_ye(extraInt("id" to 0).s, currentPage.s) {
            data.addAll(it.data.results)
            totalPage = it.data.totalPageNum
            doRightList(rvLocatedLife, data)

            loading.gone()
            anim.stop()
        }

        doFilter()
        // Tapping the dim overlay closes whichever dropdown is open and folds its header arrow.
        // Returning true consumes the touch so it does not reach the views underneath.
        shadow.setOnTouchListener { _, _ ->
            when (currentPos) {
                1 -> tvOption1.setRightTVDrawable(R.mipmap.fold)?.color("#ff393649")?.compoundDrawablePadding = 4.dp
                2 -> tvOption2.setRightTVDrawable(R.mipmap.fold)?.color("#ff393649")?.compoundDrawablePadding = 4.dp
                3 -> tvOption3.setRightTVDrawable(R.mipmap.fold)?.color("#ff393649")?.compoundDrawablePadding = 4.dp
            }
            rvOption.gone()
            shadow.gone()
            true
        }

        refreshLocatedLife.setOnRefreshListener {
            // Page 1 is requested again, and the callback clears data before adding the results,
            // so a refresh never keeps rows from earlier pages.
            currentPage = 1 // 重置状态
            Req.shou_ye_biao_qian_fen_ye(extraInt("id" to 0).s,
                    currentPage.s,
                    when (option1) {
                        0 -> Condition1.ZUI_XIN
                        1 -> Condition1.RE_MEN
                        2 -> Condition1.GAO_JIA
                        else -> Condition1.DI_JIA
                    },
                    when (option2) {
                        0 -> Condition2.BU_XIAN_SHU_XING
                        1 -> Condition2.TONG_YONG_QUAN_YI
                        else -> Condition2.HE_KA_ZHUAN_SHU
                    },
                    when (option3) {
                        0 -> Condition3.FU_JIN
                        1 -> Condition3.THREE
                        else -> Condition3.SIX
                    }
            ) {
                data.clear()
                data.addAll(it.data.results)
                totalPage = it.data.totalPageNum
                rvLocatedLife.update()
                refreshLocatedLife.finishRefresh()
            }
        }

        refreshLocatedLife.setOnLoadMoreListener {
            // Stops when the next page would exceed totalPage. For example, with currentPage 3 and
            // totalPage 3, 4 > 3 shows the toast and ends the load without a request.
            if (currentPage + 1 > totalPage) {
                "没有更多了".toast()
                refreshLocatedLife.finishLoadMore()
            } else {
                // currentPage is advanced before the request is sent, so the callback appends the
                // page it just fetched.
                currentPage++
                Req.shou_ye_biao_qian_fen_ye(extraInt("id" to 0).s,
                        currentPage.s,
                        when (option1) {
                            0 -> Condition1.ZUI_XIN
                            1 -> Condition1.RE_MEN
                            2 -> Condition1.GAO_JIA
                            else -> Condition1.DI_JIA
                        },
                        when (option2) {
                            0 -> Condition2.BU_XIAN_SHU_XING
                            1 -> Condition2.TONG_YONG_QUAN_YI
                            else -> Condition2.HE_KA_ZHUAN_SHU
                        },
                        when (option3) {
                            0 -> Condition3.FU_JIN
                            1 -> Condition3.THREE
                            else -> Condition3.SIX
                        }
                ) {
                    data.addAll(it.data.results)
                    totalPage = it.data.totalPageNum
                    rvLocatedLife.update()
                    refreshLocatedLife.finishLoadMore()
                }
            }
        }

        // While location is unavailable, the bottom padding keeps the last rows clear of the
        // open-location bar (flOpenLocate).
        llParent.setPadding(0, 0, 0, if (!HomeActivity.GET_LOCATION) 60.dp else 0)
        if (!HomeActivity.GET_LOCATION) {
            flOpenLocate.show()
            tvLiJiKaiQi.click {
                // If the device location service is off, asking for permission alone is not
                // enough. The dialog sends the user to the settings screen with request code 124,
                // and onActivityResult then retries reqPerm.
                if (!isLocationEnabled()) {
                    HintDialog(this).clickYes("无法获取您的位置信息\n是否打开位置服务?") {
                        goToOpenLocationPermission(124)
                    }.clickNo {

                    }.show()
                    return@click
                }
                reqPerm()
            }
        }
    }

    /**
     * Asks for coarse and fine location together. The combined result counts as granted only when
     * both permissions are granted.
     */
    fun reqPerm() {
        RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    if (it.granted) {
                        // 获取位置,更新标题数据
                        bp { w(m, START_PROGRESS) }
                        // Set as soon as permission is granted, before a fix arrives, so the flag
                        // only says that permission was obtained.
                        HomeActivity.GET_LOCATION = true
                        MapUtils().initLocation(this) {
                            // The fix is stored as strings under the "latitude" and "longitude"
                            // keys, and the bar is hidden once the location callback runs.
                            SPUtils.putSP(this, "latitude", it.latitude.s)
                            SPUtils.putSP(this, "longitude", it.longitude.s)
                            bp { o(w(m, UPDATE_CITY), it.city) }
                            bp { w(m, HIDE_LOCATION_BAR) }

                            flOpenLocate.gone()
                        }.startLocation()
                    } else {
                        // When no rationale can be shown, a repeat request would get no dialog.
                        // The button is therefore rebound to open the app's permission settings
                        // page instead.
                        if (!it.shouldShowRequestPermissionRationale) {
                            tvLiJiKaiQi.click { goToPermissionSettingsPage() }
                        }
                    }
                }
    }

    /**
     * Each header click marks itself as open, shows its unfold arrow in the highlight colour,
     * opens its dropdown and resets the other two headers to the fold arrow and default colour.
     * Tapping a header that is already open leaves it open.
     */
    private fun doFilter() {
        flOption1.click {
            currentPos = 1
            tvOption1.setRightTVDrawable(R.mipmap.unfold)?.color("#B3926F")?.compoundDrawablePadding = 4.dp
            doOptionClick(1)
            tvOption2.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
            tvOption3.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
        }
        flOption2.click {
            currentPos = 2
            tvOption2.setRightTVDrawable(R.mipmap.unfold)?.color("#B3926F")?.compoundDrawablePadding = 4.dp
            doOptionClick(2)
            tvOption1.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
            tvOption3.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
        }
        flOption3.click {
            currentPos = 3
            tvOption3.setRightTVDrawable(R.mipmap.unfold)?.color("#B3926F")?.compoundDrawablePadding = 4.dp
            doOptionClick(3)
            tvOption1.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
            tvOption2.color("#ff393649").setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
        }
    }

    /**
     * Fills the shared rvOption dropdown with the label list for the chosen header. The selected
     * row is tinted and shows its check mark when its position equals that header's stored option
     * index.
     */
    private fun doOptionClick(option: Int) {
        rvOption.showIfNot()
        shadow.showIfNot()
        val list = when (option) {
            1 -> listOption1
            2 -> listOption2
            else -> listOption3
        }
        rvOption.wrap.rvMultiAdapter(list, { h, position ->
            h.tv(R.id.tvOptionName).text(list[position]).color(if (position == when (option) {
                1 -> option1
                2 -> option2
                else -> option3
            }) "#ffb3926f" else "#ff393649")
            h.iv(R.id.ivCheck).showOrGone(position == when (option) {
                1 -> option1
                2 -> option2
                else -> option3
            })

            // Picking a row stores the index and puts the label on the header. The header is
            // highlighted only for a non-default choice (index above 0).
            h.itemClick {
                when (option) {
                    1 -> {
                        option1 = position
                        flNoShop.gone()
                        tvOption1.color(if (position == 0) "#ff393649" else "#ffb3926f").txt(listOption1[position]).setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
                    }
                    2 -> {
                        option2 = position
                        flNoShop.gone()
                        tvOption2.color(if (position == 0) "#ff393649" else "#ffb3926f").txt(listOption2[position]).setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
                    }
                    3 -> {
                        option3 = position
                        // A distance filter other than the first option needs a location. Without
                        // one, flNoShop is shown at once, before the response arrives.
                        if (position != 0 && !HomeActivity.GET_LOCATION) {
                            flNoShop.show()
                        }
                        else {
                            flNoShop.gone()
                        }

                        tvOption3.color(if (position == 0) "#ff393649" else "#ffb3926f").txt(listOption3[position]).setRightTVDrawable(R.mipmap.fold)?.compoundDrawablePadding = 4.dp
                    }
                }
                // Rebinding redraws the check marks before the dropdown is hidden, so they are
                // correct the next time it opens.
                rvOption.update()

                // 筛选里面的点击
                rvOption.gone()
                shadow.gone()
                // A new filter starts again from page 1, using the current values of all three
                // option fields, not just the one that changed.
                currentPage = 1 // 重置状态
                Req.shou_ye_biao_qian_fen_ye(extraInt("id" to 0).s,
                        currentPage.s,
                        when (option1) {
                            0 -> Condition1.ZUI_XIN
                            1 -> Condition1.RE_MEN
                            2 -> Condition1.GAO_JIA
                            else -> Condition1.DI_JIA
                        },
                        when (option2) {
                            0 -> Condition2.BU_XIAN_SHU_XING
                            1 -> Condition2.TONG_YONG_QUAN_YI
                            else -> Condition2.HE_KA_ZHUAN_SHU
                        },
                        when (option3) {
                            0 -> Condition3.FU_JIN
                            1 -> Condition3.THREE
                            else -> Condition3.SIX
                        }
                ) {
                    // The result list replaces the rows in data, so a later load-more appends to
                    // the filtered list.
                    flNoShop.showOrGone(it.data.results.size == 0)
                    data.clear()
                    data.addAll(it.data.results)
                    totalPage = it.data.totalPageNum
                    doRightList(rvLocatedLife, data)
                }
            }
        }, { if (it == list.lastIndex) 1 else 0 }, R.layout.item_option, R.layout.item_option_last)
    }

    /**
     * Code 124 is the return from the location-service settings screen. Permission is requested
     * again whatever resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 124) {
            reqPerm()
        }
    }
}
