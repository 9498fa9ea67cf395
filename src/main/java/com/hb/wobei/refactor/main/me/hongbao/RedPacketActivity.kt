/*
 * Shows the user's red packets in one of three modes chosen from intent extras: history, the
 * user's own list, or a picker for the pay flow. init reads the extras, sets the title and
 * mode-specific controls, then starts loading. doDaiJinQuanList fetches the first page and binds
 * the shared beans list to a three-layout adapter, then appends more pages on load-more.
 * currentPage and totalPage are shared between the first request and the load-more handler.
 */
package com.hb.wobei.refactor.main.me.hongbao

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.MyPacket
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.DJQCheckImg
import com.hb.wobei.refactor.view.UseHBCheckImg
import com.alverel.activity.LayoutId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import java.io.Serializable

@LayoutId(R.layout.activity_hong_bao)
class RedPacketActivity : HeBeiActivity() {

    /**
     * Extra key read in init and also written into the intent that opens the history view of this
     * same activity, so both sides must use this one value.
     */
    val IS_HISTORY = "is_history"

    /**
     * -1 means no packet is preselected; it is compared against row ids only in picker mode.
     */
    var redPacketId = -1
    var currentPage = 1
    /**
     * Stays 0 unless a non-empty first page sets it, so after an empty first load every load-more
     * takes the no-more branch.
     */
    var totalPage = 0
    var isSelect  = false
    var isHistory = false
    /**
     * Single backing list for the adapter; both loads append to it, and the binder reads it by
     * position.
     */
    val beans = arrayListOf<MyPacket.Data.Result>()

    override fun init(savedInstanceState: Bundle?) {
        redPacketId = extraInt("id" to -1)
        isSelect    = extraBool("isSelect" to false)

        /** 历史红包、我的红包、选择红包三种页面 */
        when {
            // History is tested first, so the history extra wins over isSelect for the title and
            // controls.
            extraBool(IS_HISTORY to false) -> {
                findViewById<TextView>(R.id.tvTitle).text = "历史红包"
                findViewById<TextView>(R.id.tvEmpty).text = "暂无历史红包"
                isHistory = true
            }
            !isSelect -> {
                findViewById<TextView>(R.id.tvTitle).text = "我的红包"
                findViewById<TextView>(R.id.tvSubTitle).show().text("历史红包").click{
                    // 打开历史红包页
                    val pairs = arrayOf<Pair<String, Any>>(IS_HISTORY to true)
                    val anim = 0 to 0
                    val historyIntent = Intent(this, RedPacketActivity::class.java)
                    // Each value goes to the putExtra overload matching its runtime type; the only
                    // pair holds a Boolean, so the new page reads true under IS_HISTORY.
                    for (pair in pairs) {
                        val second = pair.second
                        when (second) {
                            is String -> historyIntent.putExtra(pair.first, second.toString())
                            is Int -> historyIntent.putExtra(pair.first, second)
                            is Boolean -> historyIntent.putExtra(pair.first, second)
                            is Double -> historyIntent.putExtra(pair.first, second)
                            is Serializable -> historyIntent.putExtra(pair.first, second)
                            is Parcelable -> historyIntent.putExtra(pair.first, second)
                        }
                        Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
                    }
                    startActivity(historyIntent)
                    if (anim != (0 to 0)) {
                        overridePendingTransition(anim.first, anim.second)
                    }
                }

            }
            else -> {
                findViewById<TextView>(R.id.tvTitle).text = "选择红包"
                findViewById<FrameLayout>(R.id.flUsePacket).show()
                if (extraBool("notUse" to false)){
                    findViewById<UseHBCheckImg>(R.id.checkUseRedPacket).check()
                }
                // Choosing not to use a red packet is handed back to the pay page, which then pays
                // the full price.
                findViewById<FrameLayout>(R.id.flUsePacket).click {
                    findViewById<UseHBCheckImg>(R.id.checkUseRedPacket).check()
                    bp { w(msg, DONT_USE_RED_PACKET) }
                    finish()
                }
            }
        }

        /** 列表数据 */
        doDaiJinQuanList()

    }

    private fun doDaiJinQuanList(){
        findViewById<SmartRefreshLayout>(R.id.refreshDaiJinQuan).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.refreshDaiJinQuan).setOnLoadMoreListener {
            when {
                // Example: with totalPage 3, load-more requests pages 2 and 3, and at currentPage
                // 3 the check 4 > 3 shows the toast without any request.
                currentPage + 1 > totalPage -> {
                    toast("没有更多了")
                    findViewById<SmartRefreshLayout>(R.id.refreshDaiJinQuan).finishLoadMore()
                }

                else -> {
                    // Incremented before the request so the next page number is sent; the failure
                    // branch rolls it back so a retry asks for the same page.
                    currentPage ++
                    Req.getMyPacket({
                        if (it.success) {
                            totalPage = it.data.totalPageNum
                            beans.addAll(it.data.results)
                            findViewById<RecyclerView>(R.id.rvDaiJinQuan).update()
                        } else {
                            currentPage --
                        }
                        // Runs on both outcomes so the load-more indicator always stops.
                        findViewById<SmartRefreshLayout>(R.id.refreshDaiJinQuan).finishLoadMore()
                    }, !isHistory, currentPage.getS())
                }
            }
        }

        // The first request carries no page argument, and only a non-empty result builds the
        // adapter; otherwise the empty label is shown.
        Req.getMyPacket({
            when {
                !it.data.results.isEmpty() -> {
                    beans.addAll(it.data.results)
                    totalPage = it.data.totalPageNum
                    findViewById<RecyclerView>(R.id.rvDaiJinQuan).getWrap().rvMultiAdapter(
                            beans,
                            { holder: EasyRVHolder, pos: Int ->
                                holder.text(R.id.tvPrice, beans[pos].price.replace(".00", ""))
                                .text(R.id.tvQuanName, beans[pos].name)
                                .text(R.id.tvValidDate, "有效期至 ${beans[pos].dueTime}")
                                    .let {
                                        // After stripping ".00", a price of "100.00" becomes "100"
                                        // (3 characters) and keeps its size, while "123.45" stays
                                        // at 6 characters and is set to 28f.
                                        if (it.tv(R.id.tvPrice).getStr().length == 6){
                                            it.tv(R.id.tvPrice).size(28f)
                                        }
                                        if (beans[pos].name.length > 8){
                                            it.tv(R.id.tvQuanName).isSelected = true
                                        }
                                        it.tv(R.id.tvYiZhangDao).setLimitText(beans[pos].welfareDesc, 8)
                                        if (isSelect) {
                                            val img = it.view<DJQCheckImg>(R.id.check).show()
                                            // Each bound row is explicitly checked or unchecked
                                            // because holders are reused; the later pos-extra
                                            // check can still turn a row on after the uncheck.
                                            if (redPacketId != -1 && beans[pos].id == redPacketId) img.check()
                                            else img.uncheck()
                                            if (extraInt("pos" to -1) == pos) img.check()
                                            it.itemClick {
                                                bp {
                                                    a1(o(w(msg, CHECK_RED_PACKET), beans[pos]), pos)
                                                }
                                                finish()
                                            }
                                        }
                                    }
                            },
                            { pos: Int ->
                                // 状态对应布局：正常、失效、过期
                                when (beans[pos].state) {
                                    // The returned index picks among the three layouts in the
                                    // order they are passed: 0 the first, 1 the second, any other
                                    // state the third.
                                    0 -> 0
                                    1 -> 1
                                    else -> 2
                                }
                            },
                            R.layout.item_dai_jin_quan,
                            R.layout.item_dai_jin_quan_shixiao,
                            R.layout.item_dai_jin_quan_guoqi
                    )

                }
                else -> findViewById<TextView>(R.id.tvEmpty).show()
            }
        }, !isHistory)
    }

}
