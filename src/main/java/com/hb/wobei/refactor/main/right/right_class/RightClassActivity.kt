/*
 * Drives a rights category screen: a dropdown panel of categories and a filtered result list below
 * it. The list supports pull to refresh and load more. init requests the category data, and its
 * callback wires the paging listeners in doShowPage, then builds the menu and one fragment per
 * category in doFilterMenu. The confirm button sends the ids in idList. Its first successful send
 * binds the list through doRightList; later sends, refreshes and load-mores reuse the same beans
 * list and call update. currentPage, totalPage and firstReq decide which request runs and what
 * happens to its result.
 */
package com.hb.wobei.refactor.main.right.right_class

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.hb.wobei.refactor.network.RightClass
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.activity.StatusBarColor
import com.alverel.fragment.old.FragmentUtils
import com.alverel.view.recyclerview.RVUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Bus
@LayoutId(R.layout.activity_quan_yi_class)
@StatusBarColor(color = "#ffffff")
class RightClassActivity : HeBeiActivity(), RightListPresenter {
    /**
     * Index of the highlighted menu row, starting at the first category. The binder paints this
     * row white with red text and every other row grey.
     */
    var selectIndex = 0
    lateinit var fu: FragmentUtils<ClassDetailFragment>
    /**
     * One ClassDetailFragment for each top-level category, at the same index as its row in data.
     */
    private lateinit var subFragList: ArrayList<ClassDetailFragment>
    lateinit var data: ArrayList<RightClass.DataBean>
    /**
     * Set only by confirm responses. While it is still 0, every load more ends at the "no more"
     * toast.
     */
    var totalPage = 0
    /**
     * Stays true until a confirm is sent with a non-empty idList. That first send binds the
     * adapter; later confirms refill beans in place.
     */
    var firstReq = true
    val idList = arrayListOf<Int>()
    /**
     * Replaced by a new list once, in the first confirm response. After that it is only cleared
     * and refilled in place.
     */
    var beans = arrayListOf<Result>()
    /**
     * One-based page number, sent to the request as a string.
     */
    var currentPage = 1

    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "权益分类"

        // Shared by the title and the fold icon. Nothing happens while the list has no rows and
        // the empty hint is not visible. Opening the panel calls showGou on every fragment.
        val c = View.OnClickListener {
            if (!findViewById<RecyclerView>(R.id.rvRightClass).isNotEmpty() &&
                    !findViewById<TextView>(R.id.tvEmpty).canSee()) return@OnClickListener

            findViewById<LinearLayout>(R.id.llDialog).also {
                it.rvtVis2({
                    findViewById<ImageView>(R.id.ivFold).sIR(R.drawable.fold)
                    subFragList.forEach { it.showGou() }
                }) {
                    findViewById<ImageView>(R.id.ivFold).sIR(R.drawable.unfold)
                }

            }
        }
        findViewById<TextView>(R.id.tvTitle).click(c)
        findViewById<ImageView>(R.id.ivFold).click(c)

        //设置灰色布局触摸监听
        findViewById<TextView>(R.id.tvGreyLayer).setOnTouchListener { _, _ ->
            //点击外部，如果列表有数据就收起下拉布局，灰色布局拦截所有点击事件
            if (findViewById<RecyclerView>(R.id.rvRightClass).isNotEmpty()) {
                findViewById<LinearLayout>(R.id.llDialog).gone()
            }
            true
        }

        // The progress bar is stopped only inside the success callback.
        startProgressBar()
        //请求所有数据，显示分类分页布局
        Req.getRightClassDisplay(2) {
            doShowPage()
            doFilterMenu(it)
            stopProgressBar()
        }
    }

    private fun doShowPage() {
        findViewById<SmartRefreshLayout>(R.id.refreshRightClass).setOnRefreshListener {
            //刷新，获取第一页
            currentPage = 1
            Req.getRightMultiPage(this@RightClassActivity, {
                beans.clear()
                beans.addAll(it.data.results)
                findViewById<TextView>(R.id.tvTitle).run {
                    text = "权益分类(${idList.size})"
                }
                if (beans.isEmpty())
                    findViewById<TextView>(R.id.tvEmpty).show()
                else
                    findViewById<TextView>(R.id.tvEmpty).gone()
                findViewById<RecyclerView>(R.id.rvRightClass).update()
                findViewById<SmartRefreshLayout>(R.id.refreshRightClass).finishRefresh()
            }, idList, currentPage.toString())
        }
        findViewById<SmartRefreshLayout>(R.id.refreshRightClass).setOnLoadMoreListener {
            //加载更多
            if (currentPage + 1 > totalPage) {
                "没有更多了".toast()
                findViewById<SmartRefreshLayout>(R.id.refreshRightClass).finishLoadMore()
                return@setOnLoadMoreListener
            }
            // Incremented before the request is sent, so the callback appends the results of the
            // new page.
            currentPage += 1
            Req.getRightMultiPage(this@RightClassActivity, {
                beans.addAll(it.data.results)
                findViewById<TextView>(R.id.tvEmpty).showOrGone(beans.isEmpty())
                findViewById<RecyclerView>(R.id.rvRightClass).update()
                findViewById<SmartRefreshLayout>(R.id.refreshRightClass).finishLoadMore()
                findViewById<TextView>(R.id.tvTitle).run {
                    text = "权益分类(${idList.size})"
                }
            }, idList, currentPage.toString())
        }
    }

    private fun doFilterMenu(bean: RightClass) {
        data = ArrayList(bean.data)
        // Adapter setup is posted to the menu view's queue, so it runs after the current init
        // work.
        findViewById<RecyclerView>(R.id.rvClassList).post {
            // Position 0 gets view type 1 and every other position gets type 0. This chooses
            // between the two item layouts passed after the lambda.
            RVUtils(findViewById<RecyclerView>(R.id.rvClassList)).rvMultiAdapter(data, { holder, position ->
                if (selectIndex != position) {
                    val itemView = holder.itemView
                    itemView.bgColor("#F5F7FA")
                    itemView.v(R.id.tvRight).show()
                    itemView.v(R.id.tv1).hide()
                    itemView.v(R.id.tv2).hide()
                    itemView.tv(R.id.tvCell).color(color("#303133"))
                } else {
                    val itemView = holder.itemView
                    itemView.bgColor(-1)
                    itemView.v(R.id.tvRight).hide()
                    itemView.v(R.id.tv1).show()
                    itemView.v(R.id.tv2).show()
                    itemView.tv(R.id.tvCell).color(color("#FF2626"))
                }

                // The check mark follows isCheck of the bound entry, so changes to data show on
                // the next rebind.
                holder.v(R.id.ivCheck).showOrGone(data[position].isCheck)

                // A row click stores its position as selectIndex and rebinds the whole menu, so
                // the highlight moves to that row.
                holder.text(R.id.tvCell, data[position].name).itemClick {
                    fu.switch(position)
                    selectIndex = position
                    findViewById<RecyclerView>(R.id.rvClassList).update()
                }
            }, { if (it == 0) 1 else 0 }, R.layout.item_quan_yi_class, R.layout.item_quan_yi_class1)
        }

        subFragList = ArrayList(bean.data.mapIndexed { index, dataBean ->
            ClassDetailFragment.newInstance(index, dataBean.nextLevelVO)
        })
        fu = FragmentUtils(this, subFragList, R.id.flClassContainer)

        //重置
        findViewById<TextView>(R.id.tvReset).click {
            // Only child views currently present are reached here. Clearing isCheck below keeps
            // rows bound later unchecked as well.
            for (i in 0 until findViewById<RecyclerView>(R.id.rvClassList).adapter!!.itemCount) {
                findViewById<RecyclerView>(R.id.rvClassList).child(i)?.v(R.id.ivCheck)?.hide()
            }
            subFragList.forEach { it.hideGou() }
            data.forEach { it.isCheck = false }
            idList.clear()
            findViewById<TextView>(R.id.tvTitle).text = "权益分类"
            findViewById<TextView>(R.id.tvEmpty).show()
            // An alpha of 0.6 is the disabled marker that the confirm handler checks.
            findViewById<TextView>(R.id.tvYes).alpha = 0.6f
        }

        //完成
        findViewById<TextView>(R.id.tvYes).click {
            // The check compares alpha with exactly 0.6f.
            if (findViewById<TextView>(R.id.tvYes).alpha == 0.6f) return@click

            findViewById<ImageView>(R.id.ivFold).sIR(R.drawable.unfold)
            // In both branches an empty idList sends no request. It only restores the plain title,
            // shows the empty hint and marks the button disabled.
            when {
                firstReq -> {
                    //这种情况下应直接给提示，不做请求
                    if (idList.isEmpty()) {
                        //当idlist为空时忽略请求，但提示界面变更
                        findViewById<TextView>(R.id.tvTitle).text = "权益分类"
                        findViewById<TextView>(R.id.tvEmpty).show()
                        findViewById<TextView>(R.id.tvYes).alpha = 0.6f
                    } else {
                        //当idlist不为空时才做请求
                        Req.getRightMultiPage(this@RightClassActivity, {
                            totalPage = it.data.totalPageNum
                            beans = ArrayList(it.data.results)
                            findViewById<TextView>(R.id.tvEmpty).showOrGone(beans.isEmpty())
                            doRightList(findViewById<RecyclerView>(R.id.rvRightClass), beans)
                            findViewById<TextView>(R.id.tvTitle).text = "权益分类(${idList.size})"
                        }, idList)
                        // Cleared right after sending, not in the callback. A second confirm
                        // before the response arrives therefore takes the else branch.
                        firstReq = false
                    }
                }
                else -> {
                    if (idList.isEmpty()) {
                        //当idlist为空时不走请求，提示界面变更
                        findViewById<TextView>(R.id.tvTitle).text = "权益分类"
                        findViewById<TextView>(R.id.tvEmpty).show()
                        findViewById<TextView>(R.id.tvYes).alpha = 0.6f
                    } else {
                        Req.getRightMultiPage(this@RightClassActivity, {
                            // Paging restarts at page 1 only once the new results have arrived.
                            currentPage = 1
                            totalPage = it.data.totalPageNum
                            beans.clear()
                            beans.addAll(it.data.results)
                            findViewById<TextView>(R.id.tvEmpty).showOrGone(beans.isEmpty())
                            findViewById<TextView>(R.id.tvTitle).text = "权益分类(${idList.size})"
                            findViewById<RecyclerView>(R.id.rvRightClass).update()
                        }, idList)
                    }
                }
            }
            // Runs for every confirm that passes the alpha check, before any response arrives.
            findViewById<LinearLayout>(R.id.llDialog).gone()
        }
    }

    // Whether the list shows any rows
    private fun RecyclerView.isNotEmpty() = (adapter?.itemCount ?: 0) > 0

    // Shows the view when it is hidden, then onShow; hides it when shown, then onHide
    private fun View.rvtVis2(onShow: () -> Unit, onHide: () -> Unit) {
        // Only VISIBLE counts as shown, so an INVISIBLE view is made visible and onShow runs.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            onHide()
        } else {
            visibility = View.VISIBLE
            onShow()
        }
    }
}
