package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Process
import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.WoDeDingDan
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import java.lang.ref.WeakReference

@LayoutId(R.layout.fragment_my_order)
@Bus
class MyOrderFragment : HeBeiFragment() {
    private var handler: TimeHandler? = null

    class TimeHandler(
        var rvWeak: WeakReference<RecyclerView>,
        var listWeak: WeakReference<ArrayList<WoDeDingDan.Data.Result>>
    ) : Handler(), BaseInterface {
        override fun handleMessage(msg: Message?) {
            lateinit var context: Context
            lateinit var list: ArrayList<WoDeDingDan.Data.Result>
            // Both the RecyclerView and the list are held weakly, so each one throws here if it
            // has already been collected.
            rvWeak.get().let {
                context = it!!.context
                list = listWeak.get()!!
            }
            when (msg!!.what) {
                0x6666 -> {
                    // One call adds one tick, so the countdown only stays accurate if 0x6666 is
                    // posted once per second.
                    time++
                    listWeak.get()!!.forEachIndexed { index, it ->
                        if (it.status == 10) {//待支付
                            // Rows that are off screen have no holder, so they are skipped by the
                            // safe calls and refresh on a later tick.
                            val viewHolder =
                                rvWeak.get()!!.findViewHolderForAdapterPosition(index) as EasyRVHolder?
                            val timeLong = it.payTime.toLong() - time * 1000
                            "${it.payTime} ${time} ${fmtDate(timeLong, "mm:ss")}".logD("fcsdfsdfsdf")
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
                                    viewHolder?.itemClick(OrderItemClick(index, this, context, list))
                                }
                            }
                        }
                    }

                }
            }
        }

        /**
         * Ticks counted since this handler was created, shared by all orders in the list.
         */
        var time = 0
    }

    inner class TimeThread constructor(private val handler: TimeHandler) :
        Thread(), BaseInterface {
        /**
         * This runs on the creating thread, so the priority is set on that thread rather than on
         * the new one.
         */
        init {
            // -20是最高优先级
            Process.setThreadPriority(-20)
        }

        private var isSleep = false

    }
}
