/*
 * Shows the user's card list as a paged list, in either current or expired mode, chosen by the
 * boolean extra "isPastDue". init sets the titles and then calls reqMyCardData. That method
 * fetches the first page, binds it to the RecyclerView, and adds load-more paging. Page-1 results
 * and each later page are appended to the shared data list, which the adapter reads by position.
 * pageCount and currPage decide whether a load-more call sends another request.
 */
package com.hb.wobei.refactor.main.me.card

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.network.MyCards
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.view.recyclerview.RVUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

@LayoutId(id = R.layout.activity_my_card2)
class MyCardActivity : HeBeiActivity() {
    /**
     * Read once in init. It picks the title, the list-type argument ("2" when true, "1"
     * otherwise), grey item text, and whether the last row uses the footer layout.
     */
    var isPastDue = false
    /**
     * Stays 0 until the first response sets it, so an earlier load-more sees 2 <= 0 as false and
     * shows the no-more toast.
     */
    var pageCount = 0 //总页数
    var currPage = 1
    /**
     * Appended to by both the first request and load-more; the adapter indexes it by position.
     */
    var data = arrayListOf<MyCards.Data.Result>()

    override fun init(bundle: Bundle?) {
        isPastDue = extraBool("isPastDue" to false)
        if (!isPastDue) {
            find<TextView>(R.id.tvTitle).text = "我的卡券包"
            // Only the current-mode screen gets this link, so the expired screen it opens has no
            // further subtitle action.
            find<TextView>(R.id.tvSubTitle).show().text("已过期")
                .click {
                    val intent = Intent(this, MyCardActivity::class.java)
                    intent.putExtra("isPastDue", true)
                    Log.d("T_BUNDLE", "isPastDue true")
                    startActivity(intent)
                }
        } else {
            find<TextView>(R.id.tvTitle).text = "已过期"
        }
        reqMyCardData()
    }

    private fun reqMyCardData() {

        // Pull-to-refresh is turned off; only load-more is active.
        find<SmartRefreshLayout>(R.id.refreshCard).setEnableRefresh(false)

        find<SmartRefreshLayout>(R.id.refreshCard).setOnLoadMoreListener {
            // With pageCount 3 and currPage 3, 4 <= 3 is false, so the toast shows and no request
            // is sent.
            if (currPage + 1 <= pageCount) {
                currPage++
                Req.getMyCardList({
                    if (it.success) {
                        data.addAll(it.data.results)
                        pageCount = it.data.totalPageNum
                        update(find(R.id.rvCard))
                    }
                    // Runs whether or not the request succeeded, so the load-more indicator always
                    // stops.
                    find<SmartRefreshLayout>(R.id.refreshCard).finishLoadMore()
                }, if (isPastDue) "2" else "1", currPage.toString())
            } else {
                toast("没有更多了")
                find<SmartRefreshLayout>(R.id.refreshCard).finishLoadMore()
            }
        }

        Req.getMyCardList({
            // An empty first page skips adapter setup and shows the empty view instead.
            if (it.data.results.isNotEmpty()) {
                data.addAll(it.data.results)
                pageCount = it.data.totalPageNum
                // Two row layouts; the second lambda returns 1 for the footer layout. With 5 items
                // in current mode, position 4 gets type 1 and positions 0–3 get type 0.
                RVUtils(find<RecyclerView>(R.id.rvCard)).rvMultiAdapter(data,
                    { holder, position ->

                        if (isPastDue) {
                            tv(holder, R.id.tvItemName).color("#ff909399")
                            tv(holder, R.id.tvValidDate).color("#ff909399")
                        }

                        holder.text(
                            R.id.tvItemName,
                            data[position].itemName
                        )
                            .text(R.id.tvValidDate, "有效期至${data[position].exchangEndTime?.fmtDate("yyyy.MM.dd")}")
                        showBitmap(this, holder.iv(R.id.ivItemAvatar), data[position].logo)
                        holder.itemClick {
                            // Only the card id is passed to the detail screen.
                            val pairs = arrayOf<Pair<String, Any?>>("id" to data[position].id)
                            val intent = Intent(this, CardDetailActivity::class.java)
                            for (pair in pairs) {
                                // Put each extra with the matching typed overload
                                val value = pair.second
                                // String is checked before Serializable so strings use the String
                                // overload; a value matching no branch, such as null, is not
                                // added.
                                when (value) {
                                    is String -> intent.putExtra(pair.first, value.toString())
                                    is Int -> intent.putExtra(pair.first, value)
                                    is Boolean -> intent.putExtra(pair.first, value)
                                    is Double -> intent.putExtra(pair.first, value)
                                    is Serializable -> intent.putExtra(pair.first, value)
                                    is Parcelable -> intent.putExtra(pair.first, value)
                                }
                                Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
                            }
                            startActivity(intent)
                        }
                        // Only the footer row in current mode wires tvFind.
                        if (position == data.lastIndex && !isPastDue) {
                            holder.v(R.id.tvFind).click {
                                // Finishes every activity in actList whose simple class name is
                                // not one of the two home screens, then posts LOGIN_BACK on the
                                // bus.
                                actList.forEach {
                                    if (!arrayOf("HomeActivity", "Home1Activity").contains(it.javaClass.simpleName)) {
                                        it.finish()
                                    }
                                }
                                busPost {
                                    msg.w(LOGIN_BACK)
                                }
                            }
                        }
                    },
                    { position ->
                        if (position == data.lastIndex && !isPastDue) 1 else 0
                    },
                    *intArrayOf(R.layout.my_kaquan, R.layout.my_kaquan_btm))
            } else {
                find<FrameLayout>(R.id.flEmpty).show()
                find<TextView>(R.id.tvGoToTaoCard).click {
                    // As the footer's 查看更多: every open activity except the home screens is finished.
                    finishAllActivitiesExcept("HomeActivity", "Home1Activity")
                    busPost {
                        msg.w(LOGIN_BACK)
                    }
                }
            }
        }, if (isPastDue) "2" else "1")
    }
}
