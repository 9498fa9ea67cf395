/*
 * Shows one tab of the user's shop orders as a paged, pull-to-refresh list, where the tab index
 * picks the order filter sent to Req.wo_de_ding_dan. Refresh, load-more and the
 * UPDATE_MY_ORDER_PAGE event all fill productList. Refresh and the event replace it with page 1,
 * and load-more appends to it. TimeThread wakes once a second and posts a tick to TimeHandler,
 * which holds the same productList. On each tick it counts down every pending-payment order shown
 * on screen and marks the order expired when its time runs out. The do*Item methods set each row's
 * label and where it opens on click.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.WuLiuInfoDialog
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Req.OrderState
import com.hb.wobei.refactor.network.WoDeDingDan.Data.Result
import com.hb.wobei.refactor.view.ShopListHeader
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(R.layout.fragment_my_order)
class MyOrderFragment : HeBeiFragment() {
    companion object {

        /**
         * Message code for the one-second tick that TimeThread posts and TimeHandler.handleMessage
         * matches.
         */
        const val TIME_WORK = 0x6666
        /**
         * Creates a new instance for the given tab index
         */
        @JvmStatic
        fun newInstance(index: Int): MyOrderFragment {
            // The tab index is stored under "index" and read back by state and handle, so a
            // fragment created without these arguments fails at arguments!! there.
            val args = Bundle()
            args.putInt("index", index)
            val fragment = MyOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Refresh callbacks set its time back to 0, so each countdown starts again from the order's
     * freshly loaded payTime.
     */
    var handler: TimeHandler? = null
    /**
     * Set in onDestroy; TimeThread checks it after each tick to end its loop.
     */
    var needStopTimeThread = false
    var thread: TimeThread? = null
    /**
     * The 1-based page last requested, sent to the request as a string.
     */
    var currentPage = 1
    var totalPageCount = 1

    /**
     * This same list instance is handed to TimeHandler, so the clear and addAll calls here change
     * what the countdown iterates over.
     */
    var productList = arrayListOf<Result>()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        productList.clear()
        // The first page goes through MyOrderFirstPageHandler instead of an inline callback.
        Req.wo_de_ding_dan(state, currentPage.s, callback = MyOrderFirstPageHandler(this))



        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).setRefreshHeader(ShopListHeader(act))

        // Pull-to-refresh replaces the list with page 1, resets the shared tick count, toggles the
        // empty text and closes the header after 1400 ms.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).setOnRefreshListener {
            currentPage = 1
            Req.wo_de_ding_dan(state, currentPage.s) {

                productList.clear()
                handler?.time = 0
                productList.addAll(it.data.results)
                requireView().findViewById<TextView>(R.id.tvEmpty).showOrGone(productList.isEmpty())
                requireView().findViewById<RecyclerView>(R.id.rvMyOrder).update()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).finishRefresh(1400)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).setOnLoadMoreListener {
            // The page is advanced before the check. With currentPage 1 and totalPageCount 1 it
            // becomes 2, which exceeds the count, so no request is sent and the footer switches to
            // no-more-data.
            currentPage += 1
            if (currentPage >  totalPageCount) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            Req.wo_de_ding_dan(state, currentPage.s) {
                // Appends without resetting the tick count, so pages loaded later count down from
                // the same shared time.
                productList.addAll(it.data.results)
                requireView().findViewById<RecyclerView>(R.id.rvMyOrder).update()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).finishLoadMore()
            }

        }
        // The no-argument Handler binds to the looper of the thread running this method, so ticks
        // sent from TimeThread are handled there.
        handler = TimeHandler(requireView().findViewById(R.id.rvMyOrder), productList)
        thread = TimeThread(handler!!)
        if (thread != null) {
            thread!!.start()
        }

    }

    /**
     * Pending-payment row. The countdown text is filled only when the view is empty, so text
     * already written by TimeHandler is kept. payTime is read as milliseconds and formatted with
     * the mm:ss pattern.
     */
    fun doDaiZhiFuItem(h: EasyRVHolder, p: Int) {
        h.tv(R.id.tvState).text = "待付款"

        if (h.tv(R.id.tvShenYuZhiFuShiJIan).str.isEmpty()) {
            h.tv(R.id.tvShenYuZhiFuShiJIan).text = "剩余支付时间：${productList[p].payTime.toLong().fmtDate("mm:ss")}"
        }

        h.itemView.click {
            OrderDetailActivity.go(act, productList[p].id.s, OrderDetailActivity.ORDER_TAG.DAI_FU_KUAN)
        }
    }

    /**
     * Refund row. Statuses 21, 15 and 20 pick the label, and any other status leaves tvState as it
     * was. The click opens details with the DAI_FA_HUO tag.
     */
    fun doTuiKuan(h: EasyRVHolder, p: Int, status: Int) {
        when (status) {
            21 -> {
                h.tv(R.id.tvState).text = "退款失败"
            }
            15 -> {
                h.tv(R.id.tvState).text = "退款中"
            }
            20 -> {
                h.tv(R.id.tvState).text = "已退款"
            }
        }

        h.itemView.click {
            OrderDetailActivity.go(act, productList[p].id.s, OrderDetailActivity.ORDER_TAG.DAI_FA_HUO)
        }
    }

    /**
     * Maps the tab index to the order filter. Indexes 1 to 4 map one to one, and any other value,
     * such as 5, falls to TUI_KUAN.
     */
    val state: OrderState
        get() {
            return when (arguments!!.getInt("index")) {
                1 -> OrderState.ALL
                2 -> OrderState.DAI_FU_KUAN
                3 -> OrderState.DAI_FA_HUO
                4 -> OrderState.YI_WAN_CHENG
                else -> {
                    OrderState.TUI_KUAN
                }
            }
        }

    fun doYiShiXiaoItem(h: EasyRVHolder, p: Int) {
        h.tv(R.id.tvState).text = "已失效"
        h.tv(R.id.tvDaiFaHuoTip).text = "逾期未支付，订单已失效"

        h.itemView.click {
            OrderDetailActivity.go(act, productList[p].id.s, OrderDetailActivity.ORDER_TAG.YI_SHI_XIAO)
        }
    }

    /**
     * A dialog is created on each bind, and tapping btnItem shows that row's logistics number and
     * company.
     */
    fun doYiWanChengItem(h: EasyRVHolder, p: Int) {
        val wuLiuInfoDialog = WuLiuInfoDialog(act)
        h.tv(R.id.tvState).text = "已完成"
        h.v(R.id.btnItem).click {
            wuLiuInfoDialog.show(productList[p].logisticsNumber, productList[p].logisticsCompany)
        }

        h.itemView.click {
            OrderDetailActivity.go(act, productList[p].id.s, OrderDetailActivity.ORDER_TAG.YI_WAN_CHENG)
        }
    }

    fun doDaiFaHuoItem(h: EasyRVHolder, p: Int) {
        h.tv(R.id.tvState).text = "待发货"
        h.tv(R.id.tvDaiFaHuoTip).text = "预计1-5个工作日内发货，请耐心等待"
        h.itemView.click {
            OrderDetailActivity.go(act, productList[p].id.s, OrderDetailActivity.ORDER_TAG.DAI_FA_HUO, false)
        }
    }

    /**
     * Event-bus entry. On UPDATE_MY_ORDER_PAGE only tabs 1 and 2 reload page 1, the same way
     * pull-to-refresh does; other tabs ignore the event.
     */
    @Subscribe
    fun handle(msg: Message) {
        if (msg.what == UPDATE_MY_ORDER_PAGE) {
            when (arguments!!.getInt("index")) {
                1,2 -> {
                    currentPage = 1
                    Req.wo_de_ding_dan(state, currentPage.s) {

                        productList.clear()
                        handler?.time = 0
                        productList.addAll(it.data.results)
                        requireView().findViewById<TextView>(R.id.tvEmpty).showOrGone(productList.isEmpty())
                        requireView().findViewById<RecyclerView>(R.id.rvMyOrder).update()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMyOrder).finishRefresh(1400)
                    }
                }
            }
        }
    }

    /**
     * Ends the tick loop and drops tick messages that are already queued on the handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        needStopTimeThread = true
        handler?.removeCallbacksAndMessages(null)
    }

    override fun init() {}

    /**
     * Receives the one-second ticks and rewrites the countdown of visible pending-payment rows. It
     * reaches the RecyclerView and list through weak references, and one time counter is shared by
     * every order in the list.
     */
    class TimeHandler(rvMyOrder: RecyclerView, list: ArrayList<Result>) :
        Handler(), BaseInterface {

        private lateinit var rvWeak: WeakReference<RecyclerView>
        private lateinit var listWeak: WeakReference<ArrayList<Result>>
        private var list: ArrayList<Result>
        /**
         * Ticks counted since the list was last loaded, shared by all orders in the list.
         */
        var time = 0
        init {
            this.list = list
            rvWeak = WeakReference(rvMyOrder)
            listWeak = WeakReference(this.list)
        }

        /**
         * Each tick raises time by one and scans the list for status 10. Rows not currently laid
         * out give a null holder, and the safe calls skip them.
         */
        override fun handleMessage(msg: Message?) {
            lateinit var context: Context
            lateinit var list: ArrayList<Result>
            rvWeak.get().let {
                context = it!!.context
                list = listWeak.get()!!
            }
            when (msg!!.what) {
                TIME_WORK -> {
                    time++
                    listWeak.get()!!.forEachIndexed { index, it ->
                        if (it.status == 10) {//待支付
                            val viewHolder =
                                rvWeak.get()!!.findViewHolderForAdapterPosition(index) as EasyRVHolder?
                            val timeLong = it.payTime.toLong() - time * 1000
                            "${it.payTime} ${time} ${fmtDate(timeLong, "mm:ss")}".logD("fcsdfsdfsdf")
                            // Example: a payTime of 900000 with time at 60 gives 900000 - 60000 =
                            // 840000, shown as 14:00. Once the result is 0 or below, the row is
                            // relabelled expired and its button is hidden.
                            when {
                                timeLong > 0 -> {
                                    viewHolder?.tv(R.id.tvShenYuZhiFuShiJIan)?.text = "剩余支付时间：${fmtDate(timeLong, "mm:ss")}"
                                }
                                else -> {
                                    viewHolder?.apply {
                                        tv(R.id.tvState).text = "已失效"
                                        tv(R.id.tvShenYuZhiFuShiJIan).txt("逾期未支付，订单已失效")
                                        v(R.id.btnItem).gone()
                                    }
                                    // Expired rows get a new click handler built from the row
                                    // index, this handler, the view's context and the list.
                                    viewHolder?.itemClick(MyOrderTimeHandlerLambda(index, this, context, list))
                                }
                            }
                        }
                    }

                }
            }
        }
    }// end TimeHandler

    /**
     * 倒计时
     * As an inner class, each thread keeps a reference to its enclosing fragment.
     */
    inner class TimeThread constructor(private val handler: TimeHandler) :
        Thread(), BaseInterface {
        init {
            // -20是最高优先级
            Process.setThreadPriority(-20)
        }

        /**
         * True only while the thread is sleeping between ticks.
         */
        var isSleep: Boolean = false

        // Ticks once a second until the fragment asks the thread to stop
        override fun run() {
            // The stop flag is checked after each send, so the loop always sleeps and posts at
            // least once before it can exit.
            do {
                isSleep = true
                Thread.sleep(1000)
                isSleep = false
                val message = msg
                message.what = TIME_WORK
                handler.sendMessage(message)
            } while (!needStopTimeThread)
        }
    }
}
