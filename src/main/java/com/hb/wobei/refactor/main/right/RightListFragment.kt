/*
 * Shows one paged list of rights in a RecyclerView inside a pull-to-refresh layout. Non-VIP pages
 * come from Req.getRightPage, using the three filter options read from RightFragment, and VIP
 * pages come from Req.teQuanFenYe. newInstance packs the position, class id and VIP flag into
 * arguments, and onLazyInitView reads them before the first load. First loads, refresh, load-more
 * and bus messages all share beans, currentPage and totalPage. In the VIP path a page load is
 * followed by fetching the top buttons and then a tip description before doRightList builds the
 * list.
 */
package com.hb.wobei.refactor.main.right

import android.os.Bundle
import android.os.Message
import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.main.viplife.VipLifeFragment
import com.hb.wobei.refactor.network.Condition1
import com.hb.wobei.refactor.network.Condition2
import com.hb.wobei.refactor.network.Condition3
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.frag_quanyi_list.*
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(id = R.layout.frag_quanyi_list)
class RightListFragment : HeBeiFragment(), RightListPresenter {

    companion object {
        /**
         * The values go into the Bundle rather than fields, so they are present when
         * onLazyInitView reads them through arguments!!; the fragment therefore has to be created
         * here.
         */
        fun newInstance(
            index: Int,
            classId: Int,
            isVip: Boolean = false,
            tipString: String = ""
        ): RightListFragment {
            val fragment = RightListFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putInt("classId", classId)
            bundle.putBoolean("isVip", isVip)
            bundle.putString("tip", tipString)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults hold only until onLazyInitView copies the values from arguments. index also
     * picks the entry in the top-button list and is compared with
     * VipLifeFragment.currentPageIndex.
     */
    var classId = 0
    var index = 0
    var isVip = false
    var needFirstReq = false

    override fun init() {

    }

    /**
     * totalPage is set from page-1 responses and bounds load-more. currentPage is the last page
     * requested, so a value of 1 means the next load-more asks for page 2.
     */
    var totalPage = 0
    /**
     * beans is replaced by a new ArrayList on first loads, filter changes and VIP refresh, but is
     * mutated in place on non-VIP refresh, load-more and UPDATE_LIFE.
     */
    var beans = arrayListOf<Result>()
    var currentPage = 1

    /**
     * Receives EventBus Message events and branches on msg.what. Several branches use the
     * synthetic views without a safe call, so they expect the view to exist.
     */
    @Subscribe
    fun handle(msg: Message) {
        // Removes the 60dp bottom padding that onLazyInitView adds when no location was available.
        if (msg.what == RESTORE_LIST_HEIGHT)
            flParent.setPadding(0, 0, 0, 0)
        else if (msg.what == ADD_EXCHANGE) {
            // Sets the card flag on the list view and redraws it with update(), without making any
            // request.
            rvQuanYi.haveCard = true
            rvQuanYi.update()
        }
        else if (msg.what == UPDATE_LIFE) {
            // Only the fragment whose index equals VipLifeFragment.currentPageIndex reloads; every
            // other instance receives the same message and ignores it.
            if (index == VipLifeFragment.currentPageIndex) {
                // This reloads from page 1, so after load-more the list restarts at the first page.
                currentPage = 1
                Req.teQuanFenYe(classId, currentPage) { result ->
                    beans.clear()
                    beans.addAll(result.data.pageVO.results)
                    if (beans.isNotEmpty())
                        tvEmpty.gone()
                    rvQuanYi.haveCard = result.data.isHaveCard
                    // This is the same chain as the VIP branch of reqFirst: the page, then the top
                    // buttons to turn index into an id, then the description whose entry under
                    // getS(id) becomes the tip.
                    Req.getTopButton { topButton ->
                        val id = topButton.data[index].id
                        Req.teQuanBaoMiaoShu(id) { des ->
                            val tips = des.data[getS(id)]
                            rvQuanYi?.let {
                                // The card flag just copied from this response decides whether
                                // classId and true are passed to doRightList.
                                if (it.haveCard) {
                                    doRightList(it, beans, classId, true, tipString = tips!!)
                                } else {
                                    doRightList(it, beans, tipString = tips!!)
                                }
                            }
                        }
                    }
                }
            }

        } else if (msg.what == CLEAR_LIST) {
            // Empties beans without a request or redraw; a later reqFirst or refresh refills it.
            needFirstReq = false
            beans.clear()
        } else if (msg.what == NEED_FIRST_REQ) {
            // needFirstReq is cleared as soon as the request is started, not when its response
            // arrives.
            reqFirst()
            needFirstReq = false
        } else if (msg.what == HIDE_EXCHANGE) {
            rvQuanYi.haveCard = false
            rvQuanYi.update()
        } else if (msg.what == UPDATE_PAGE_AFTER_FILTER) {
            // The filters changed, so paging restarts at page 1 with the current RightFragment
            // options.
            currentPage = 1

            Req.getRightPage(
                {
                    if (it.success) {
                        // totalPage is taken from this filtered response, so load-more is bounded
                        // by the filtered page count.
                        totalPage = it.data.totalPageNum
                        beans = ArrayList(it.data.results)
                        if (beans.isEmpty())
                            tvEmpty?.show()
                        else
                            tvEmpty?.gone()
                        // Unlike reqFirst, this call also passes lat and lon to doRightList.
                        rvQuanYi?.let {
                            doRightList(it, beans, lat = lat, lon = lon)
                        }

                    }
                },
                getS(classId),
                getS(currentPage),
                lat = lat,
                lon = lon,
                condition1 = when (RightFragment.option1) {
                    // Values 0, 1 and 2 of option1 pick the first three conditions, and any other
                    // value, for example 3, falls to DI_JIA. option2 and option3 follow the same
                    // pattern with their last entry as the fallback, and the mapping is repeated
                    // for every getRightPage call in this class.
                    0 -> Condition1.ZUI_XIN
                    1 -> Condition1.RE_MEN
                    2 -> Condition1.GAO_JIA
                    else -> Condition1.DI_JIA
                },
                condition2 = when (RightFragment.option2) {
                    0 -> Condition2.BU_XIAN_SHU_XING
                    1 -> Condition2.TONG_YONG_QUAN_YI
                    else -> Condition2.HE_KA_ZHUAN_SHU
                },
                condition3 = when (RightFragment.option3) {
                    0 -> Condition3.FU_JIN
                    1 -> Condition3.THREE
                    else -> Condition3.SIX
                }
            )
        }
    }

    /**
     * Sets padding, reads the arguments, wires the scroll, refresh and load-more listeners, and
     * starts the first load.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Without a location the list gets 60dp of bottom padding; the RESTORE_LIST_HEIGHT message
        // later removes it.
        if (!HomeActivity.GET_LOCATION) {
            flParent.setPadding(0, 0, 0, getDp(60))
        } else {
            flParent.setPadding(0, 0, 0, 0)
        }

        // This must run before reqFirst, which reads isVip, classId and index.
        index = arguments!!.getInt("index")
        classId = arguments!!.getInt("classId")
        isVip = arguments!!.getBoolean("isVip")

        // Posts SHOW_FLOATING_BUTTON when scrolling stops and HIDE_FLOATING_BUTTON when the user
        // starts dragging. SCROLL_STATE_SETTLING matches neither branch, so a fling leaves the
        // button as it is.
        rvQuanYi.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        "SCROLL_STATE_IDLE".logD("TESTSTATE")
                        busPost { w(m, MsgWhat.SHOW_FLOATING_BUTTON) }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        "SCROLL_STATE_DRAGGING".logD("TESTSTATE")
                        busPost { w(m, MsgWhat.HIDE_FLOATING_BUTTON) }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

        })

        reqFirst()

        // Pull-to-refresh reloads page 1 through whichever API isVip selects.
        srlQuanYi.setOnRefreshListener {
            currentPage = 1

            if (!isVip)
                Req.getRightPage(
                    { result ->
                        if (result.success) {
                            // The existing list is refilled in place and redrawn with update()
                            // instead of doRightList, so the list object handed to doRightList
                            // earlier is the one reused.
                            beans.clear()
                            beans.addAll(result.data.results)
                            if (beans.isNotEmpty())
                                tvEmpty.gone()
                            rvQuanYi.update()
                        } else {
                            "刷新失败".toast()
                        }
                        // finishRefresh runs on both success and failure, so the refresh spinner
                        // always stops.
                        srlQuanYi.finishRefresh()
                    },
                    getS(classId),
                    getS(currentPage),
                    lat = lat,
                    lon = lon,
                    condition1 = when (RightFragment.option1) {
                        0 -> Condition1.ZUI_XIN
                        1 -> Condition1.RE_MEN
                        2 -> Condition1.GAO_JIA
                        else -> Condition1.DI_JIA
                    },
                    condition2 = when (RightFragment.option2) {
                        0 -> Condition2.BU_XIAN_SHU_XING
                        1 -> Condition2.TONG_YONG_QUAN_YI
                        else -> Condition2.HE_KA_ZHUAN_SHU
                    },
                    condition3 = when (RightFragment.option3) {
                        0 -> Condition3.FU_JIN
                        1 -> Condition3.THREE
                        else -> Condition3.SIX
                    }
                )
            else
                Req.teQuanFenYe(classId, currentPage) { result ->
                    val haveCard = result.data.isHaveCard
                    // VIP refresh replaces beans and totalPage, then runs the top-button and
                    // description chain before rebuilding the list.
                    totalPage = result.data.pageVO.totalPageNum
                    beans = ArrayList(result.data.pageVO.results)
                    if (beans.isEmpty())
                        tvEmpty?.show()
                    else
                        tvEmpty?.gone()
                    Req.getTopButton { topButton ->
                        val id = topButton.data[index].id
                        Req.teQuanBaoMiaoShu(id) { des ->
                            val tips = des.data[getS(id)]
                            rvQuanYi?.let {

                                if (haveCard) {
                                    it.haveCard = true
                                    doRightList(it, beans, classId, true, tipString = tips!!)
                                } else {
                                    doRightList(it, beans, tipString = tips!!)
                                }
                            }
                        }
                    }
                    // finishRefresh is called once the page response arrives, before the nested
                    // tip requests complete.
                    srlQuanYi.finishRefresh()
                }
        }

        srlQuanYi.setOnLoadMoreListener {
            // Example: with currentPage 2 and totalPage 3, this loads page 3. The next attempt
            // checks 4 <= 3, fails, and shows the no-more toast.
            if (currentPage + 1 <= totalPage) {
                // currentPage is increased before the request and rolled back if a non-VIP load
                // fails, so that page is requested again on the next attempt.
                currentPage++
                if (!isVip)
                    Req.getRightPage(
                        { result ->
                            if (result.success) {
                                beans.addAll(result.data.results)
                                rvQuanYi.update()
                                // finishLoadMore is called on both success and failure here, so
                                // the load-more indicator always stops.
                                srlQuanYi.finishLoadMore()
                            } else {
                                currentPage--
                                srlQuanYi.finishLoadMore()
                            }
                        },
                        getS(classId),
                        getS(currentPage),
                        lat = lat,
                        lon = lon,
                        condition1 = when (RightFragment.option1) {
                            0 -> Condition1.ZUI_XIN
                            1 -> Condition1.RE_MEN
                            2 -> Condition1.GAO_JIA
                            else -> Condition1.DI_JIA
                        },
                        condition2 = when (RightFragment.option2) {
                            0 -> Condition2.BU_XIAN_SHU_XING
                            1 -> Condition2.TONG_YONG_QUAN_YI
                            else -> Condition2.HE_KA_ZHUAN_SHU
                        },
                        condition3 = when (RightFragment.option3) {
                            0 -> Condition3.FU_JIN
                            1 -> Condition3.THREE
                            else -> Condition3.SIX
                        }
                    )
                else
                    Req.teQuanFenYe(classId, currentPage) { result ->
                        beans.addAll(result.data.pageVO.results)
                        // VIP pages after the first are appended and redrawn with update() only;
                        // the top-button and tip requests run just for page 1.
                        rvQuanYi.update()
                        srlQuanYi.finishLoadMore()
                    }
            } else {
                "没有更多了".toast()
                // finishLoadMore still has to be called here so the indicator stops even though no
                // request is made.
                srlQuanYi.finishLoadMore()
            }
        }


    }

    /**
     * Loads page 1, resetting currentPage so NEED_FIRST_REQ after load-more starts again from the
     * first page.
     */
    private fun reqFirst() {
        currentPage = 1
        if (!isVip)
            // A failed non-VIP response leaves beans, totalPage and the view untouched.
            Req.getRightPage(
                { result ->
                    if (result.success) {
                        totalPage = result.data.totalPageNum
                        // beans becomes a fresh list, so doRightList is called again to hand the
                        // new list to the view.
                        beans = ArrayList(result.data.results)
                        // Unlike the filter branch, a non-empty result does not hide tvEmpty here.
                        if (beans.isEmpty())
                            tvEmpty?.show()
                        rvQuanYi?.let { doRightList(it, beans) }
                    }
                },
                getS(classId),
                getS(currentPage),
                lat = lat,
                lon = lon,
                condition1 = when (RightFragment.option1) {
                    0 -> Condition1.ZUI_XIN
                    1 -> Condition1.RE_MEN
                    2 -> Condition1.GAO_JIA
                    else -> Condition1.DI_JIA
                },
                condition2 = when (RightFragment.option2) {
                    0 -> Condition2.BU_XIAN_SHU_XING
                    1 -> Condition2.TONG_YONG_QUAN_YI
                    else -> Condition2.HE_KA_ZHUAN_SHU
                },
                condition3 = when (RightFragment.option3) {
                    0 -> Condition3.FU_JIN
                    1 -> Condition3.THREE
                    else -> Condition3.SIX
                }
            )
        else
            Req.teQuanFenYe(classId, currentPage) { result ->
                val haveCard = result.data.isHaveCard
                // In the VIP response totalPage is read from pageVO, while getRightPage has it at
                // the top level of data.
                totalPage = result.data.pageVO.totalPageNum
                beans = ArrayList(result.data.pageVO.results)
                if (beans.isEmpty())
                    tvEmpty?.show()
                Req.getTopButton { topButton ->
                    val id = topButton.data[index].id
                    Req.teQuanBaoMiaoShu(id) { des ->
                        val tips = des.data[getS(id)]
                        rvQuanYi?.let {

                            // haveCard from the response is written to the view before doRightList
                            // receives classId and true.
                            if (haveCard) {
                                it.haveCard = true
                                doRightList(it, beans, classId, true, tipString = tips!!)
                            } else {
                                doRightList(it, beans, tipString = tips!!)
                            }
                        }
                    }
                }
            }

    }


}
